// Stands in for Google Sign-In's option extension holder
// (com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable).
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {
}
