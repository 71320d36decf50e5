// Stand-in for Firebase App Check's AppCheckProviderFactory: a marker type (not the real library).
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
