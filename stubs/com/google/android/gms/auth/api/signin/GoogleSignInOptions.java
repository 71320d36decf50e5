// Stand-in for Play services' GoogleSignInOptions: the games sign-in options and their scope (not the real library).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private final Scope[] scopes = {new Scope("https://www.googleapis.com/auth/games_lite")};

    private GoogleSignInOptions() {
    }

    public Scope[] getScopeArray() {
        return scopes.clone();
    }
}
