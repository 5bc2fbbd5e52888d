/*
 * Keeps a single static CognitoCachingCredentialsProvider for the process. init must run before
 * getCredentials or addLogins, which otherwise return or dereference null;
 * CognitoSyncClientManager and UploadTransferService call init before their own work for that
 * reason.
 */
package br.com.cyroto.radiopajeu.service;

import android.content.Context;

import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's one Cognito identity pool credentials provider (S3 uploads, Facebook login).
 */
public class CognitoClientManager {

    private static CognitoCachingCredentialsProvider credentialsProvider;

    /**
     * Creates the provider on the first call; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (credentialsProvider == null) {
            // Built on the application context rather than the one passed in, so an Activity
            // handed to init is not kept by the static provider.
            credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                    CognitoSettings.getIdentityPoolId(), CognitoSettings.getCognitoRegion());
        }
    }

    public static CognitoCachingCredentialsProvider getCredentials() {
        return credentialsProvider;
    }

    /**
     * Adds a federated login (e.g. "graph.facebook.com" and its token) to the provider.
     */
    public static void addLogins(String provider, String token) {
        // Copies the current logins into a new map, then adds or replaces the entry for this
        // provider key, so other federated logins are kept; setLogins then takes the whole map.
        Map<String, String> logins = new HashMap<>(credentialsProvider.getLogins());
        logins.put(provider, token);
        credentialsProvider.setLogins(logins);
    }
}
