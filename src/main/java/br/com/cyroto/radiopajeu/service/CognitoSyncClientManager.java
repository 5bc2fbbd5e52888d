/*
 * Keeps one static CognitoSyncManager built on the shared credentials provider. init creates the
 * provider before the manager, which takes it in its constructor; openOrCreateDataset needs init
 * to have run first.
 */
package br.com.cyroto.radiopajeu.service;

import android.content.Context;

import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;

/**
 * Holds the app's one Cognito Sync manager, on CognitoClientManager's credentials.
 */
public class CognitoSyncClientManager {

    private static CognitoSyncManager syncClient;

    /**
     * Creates the credentials provider first when needed; later calls keep the manager.
     */
    public static synchronized void init(Context context) {
        CognitoClientManager.init(context);
        if (syncClient == null) {
            syncClient = new CognitoSyncManager(context.getApplicationContext(),
                    CognitoSettings.getCognitoRegion(), CognitoClientManager.getCredentials());
        }
    }

    /**
     * Returns the named dataset, creating it locally on first use.
     */
    public static Dataset openOrCreateDataset(String name) {
        return syncClient.openOrCreateDataset(name);
    }
}
