/* Stand-in for Google Sign-In (a sign-in service, not rebuilt): only what AndroidLauncher calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }
}
