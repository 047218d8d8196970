// Stand-in for Google sign-in (play-services-auth): signs in the local account a run or test supplies with GoogleSignIn.setLocalAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount local, signedIn;

    private GoogleSignIn() {
    }

    /** The account on this "device" that the sign-in screen signs in; id null removes it and signs out. */
    public static void setLocalAccount(String id, String email, String displayName, String idToken) {
        local = id == null ? null : new GoogleSignInAccount(id, email, displayName, idToken);
        signedIn = null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && local != null) signedIn = local;
        return result(data == null ? null : signedIn);
    }

    static Task<GoogleSignInAccount> result(GoogleSignInAccount account) {
        return account != null ? Tasks.forResult(account) : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
