// Stands in for Google Sign-In's options (com.google.android.gms.auth.api.signin.GoogleSignInOptions),
// built the way the app builds them: version, scopes, account, flags, ids and extensions.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Map;

public class GoogleSignInOptions {
    private final ArrayList<Scope> scopes;
    private final Account account;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
                               String logSessionId) {
        this.scopes = new ArrayList<>(scopes);
        this.account = account;
    }
}
