// Stand-in for Play services' GoogleSignIn: the sign-in service of one local player (not the real library).
// The result of the sign-in intent is any Intent: getSignedInAccountFromIntent signs the player in, unless the
// Intent carries the int extra EXTRA_STUB_ERROR ("com.google.android.gms.stub.SIGN_IN_ERROR"), whose value is the
// status code of the failure; a null Intent (sign-in cancelled) fails with status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String EXTRA_STUB_ERROR = "com.google.android.gms.stub.SIGN_IN_ERROR";
    private static final int SIGN_IN_CANCELLED = 12501;
    static final GoogleSignInAccount ACCOUNT = new GoogleSignInAccount();

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return PlayServicesStub.signedIn ? ACCOUNT : null;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && PlayServicesStub.signedIn;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        if (data.hasExtra(EXTRA_STUB_ERROR)) {
            return Tasks.forException(new ApiException(data.getIntExtra(EXTRA_STUB_ERROR, 0)));
        }
        PlayServicesStub.signedIn = true;
        return Tasks.forResult(ACCOUNT);
    }
}
