// Stands in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): there is no Google
// account service here and nothing signs in by itself, so there is never a last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
