/*
 * Holds fixed Cognito user pool and identity pool identifiers and the US_EAST_1 region. It builds
 * a CognitoUserPool from them with the context given to the constructor.
 */
package br.com.cyroto.radiopajeu.models;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.regions.Regions;

public class CognitoSettings {
    private Context context;

    private static final String userPoolId = "YOUR_USER_POOL_ID";
    private static final String clientId = "YOUR_CLIENT_ID";
    private static final String clientSecret = "YOUR_CLIENT_SECRET";
    private static final String identityPoolId = "YOUR_IDENTITY_POOL_ID";
    private static final Regions cognitoRegion = Regions.US_EAST_1;

    public CognitoSettings(Context context) {
        this.context = context;
    }

    public String getUserPoolId() {
        return userPoolId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Static, unlike the user pool getters, so identity settings can be read without a Context.
     */
    public static String getIdentityPoolId() {
        return identityPoolId;
    }

    public static Regions getCognitoRegion() {
        return cognitoRegion;
    }

    /**
     * Each call builds a new CognitoUserPool; callers that need one shared pool must keep the
     * returned object.
     */
    public CognitoUserPool getUserPool() {
        return new CognitoUserPool(context, userPoolId, clientId, clientSecret,
                cognitoRegion);
    }

}
