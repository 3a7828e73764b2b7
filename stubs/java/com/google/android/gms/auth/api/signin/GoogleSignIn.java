/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only what AndroidLauncher calls. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Keeps the account of the last successful sign-in for the process, as the device would. */
public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "account";

    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** A result without an account (cancelled or failed sign-in) fails with ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (email == null) return Task.forException(new ApiException("SIGN_IN_CANCELLED"));
        lastAccount = new GoogleSignInAccount(email);
        return Task.forResult(lastAccount);
    }
}
