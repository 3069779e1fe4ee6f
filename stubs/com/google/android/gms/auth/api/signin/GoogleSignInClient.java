// Stands in for Google Sign-In's client (com.google.android.gms.auth.api.signin.GoogleSignInClient). No
// sign-in service runs here: the client's implementation is "none", and its sign-in intent names the
// Google sign-in action, which nothing on this machine answers.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    /** The sign-in implementations the library picks from: 1 fallback, 2 Play services, 3 none. */
    public static final int IMPLEMENTATION_NONE = 3;

    private final Context context;
    private final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.context = activity.getApplicationContext();
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    public int getSignInImplementation() {
        return IMPLEMENTATION_NONE;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
