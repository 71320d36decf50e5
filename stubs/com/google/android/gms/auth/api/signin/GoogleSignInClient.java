// Stand-in for Play services' GoogleSignInClient: silent sign-in works only after a sign-in through the intent (not the real library).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the sign-in intent; no activity in this app answers it. */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return PlayServicesStub.signedIn ? Tasks.forResult(GoogleSignIn.ACCOUNT)
                : Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }

    public Task<Void> signOut() {
        PlayServicesStub.signedIn = false;
        return Tasks.forResult(null);
    }
}
