// Stand-in for Play services' GoogleSignInAccount: the one local player's account (not the real library).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
