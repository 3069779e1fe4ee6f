// Stands in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): there is no Google
// account service here and nothing in the app signs in by itself. The last signed-in account is the one kept
// where the sign-in service keeps it (the app's "com.google.android.gms.signin" preferences, key
// "defaultGoogleSignInAccount": its email); nothing but a test ever stores one there.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.Collections;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
                .getString("defaultGoogleSignInAccount", null);
        return email == null ? null : new GoogleSignInAccount(email, Collections.emptySet());
    }
}
