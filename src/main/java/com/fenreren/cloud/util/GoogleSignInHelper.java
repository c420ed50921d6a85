/*
 * Runs Google Sign-In for an Activity and reports the resulting ID token through a callback. The
 * constructor builds a client that requests an ID token for the app's web client id and the
 * account email. signIn launches the sign-in screen, and the caller must pass the result Intent
 * from onActivityResult to handleSignInResult. That method then calls exactly one callback method,
 * unless no account is returned.
 */
package com.fenreren.cloud.util;

import android.app.Activity;
import android.content.Intent;

import com.fenreren.cloud.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

public class GoogleSignInHelper {

    /**
     * Request code passed to startActivityForResult, so the Activity can recognise this result
     * among others.
     */
    private static final int RC_SIGN_IN = 9001;
    private Activity activity;
    private GoogleSignInCallback callback;
    private GoogleSignInClient googleSignInClient;

    public interface GoogleSignInCallback {
        void onSuccess(String idToken);

        void onError(String error);
    }

    public GoogleSignInHelper(Activity activity, GoogleSignInCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initializeGoogleSignIn();
    }

    private void initializeGoogleSignIn() {
        // requestIdToken makes the returned account carry an ID token issued for the given web
        // client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. A present account
     * without a token is reported as an error, while a null account triggers no callback.
     */
    public void handleSignInResult(Intent data) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            if (account != null) {
                String idToken = account.getIdToken();
                if (idToken != null && !idToken.isEmpty()) {
                    callback.onSuccess(idToken);
                } else {
                    callback.onError("Failed to get ID token");
                }
            }
        } catch (ApiException e) {
            String errorMessage = "Sign in failed: " + e.getStatusCode();
            callback.onError(errorMessage);
        }
    }

    /**
     * The returned Task is not observed, so callers cannot tell here when sign-out has completed.
     */
    public void signOut() {
        googleSignInClient.signOut();
    }
}
