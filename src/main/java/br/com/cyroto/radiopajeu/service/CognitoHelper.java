/*
 * Runs a user-pool sign-in and then a details fetch, reporting only the final outcome to one
 * CognitoCallback. login gets a CognitoUser for the e-mail and asks for a session; the SDK calls
 * back for credentials, which are supplied from the same e-mail and password. On success the
 * user's attribute map is read and passed on, and a failure at either stage goes to onFailure.
 */
package br.com.cyroto.radiopajeu.service;

import android.content.Context;

import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoServiceConstants;

import java.util.Map;

/**
 * E-mail and password login on the user pool. The SDK's InBackground methods post every callback
 * to the main thread, so CognitoCallback is called there too.
 */
public class CognitoHelper {

    /**
     * Used only to build CognitoSettings for the user pool on each login.
     */
    private final Context context;

    public CognitoHelper(Context context) {
        this.context = context;
    }

    public interface CognitoCallback {
        /**
         * A raw Map holding the user's attributes keyed by attribute name.
         */
        void onSuccess(Map userInfo);

        void onFailure(Exception exception);
    }

    /**
     * Signs in with the USER_PASSWORD_AUTH flow (InitiateAuth), then reads the user's attributes
     * (GetUser), e.g. email, name and custom:custom.picture.
     */
    public void login(String email, String password, CognitoCallback callback) {
        // A new CognitoSettings and pool lookup on every call; the e-mail serves as the username.
        CognitoUser user = new CognitoSettings(context).getUserPool().getUser(email);
        user.getSessionInBackground(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                // Details are fetched only once a session exists, since GetUser needs that
                // session's access token.
                user.getDetailsInBackground(new GetDetailsHandler() {
                    @Override
                    public void onSuccess(CognitoUserDetails details) {
                        // Unwraps CognitoUserDetails to its attribute map, so callers never handle
                        // the SDK types.
                        callback.onSuccess(details.getAttributes().getAttributes());
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        callback.onFailure(exception);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
                // The third argument, validation data, is null.
                AuthenticationDetails details = new AuthenticationDetails(email, password, null);
                // Switches the request from the SDK's default SRP flow to USER_PASSWORD_AUTH,
                // which the pool's app client must allow.
                details.setAuthenticationType(CognitoServiceConstants.CHLG_TYPE_USER_PASSWORD);
                continuation.setAuthenticationDetails(details);
                // continueTask resumes the paused sign-in; without it the session request never
                // completes and no callback arrives.
                continuation.continueTask();
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                // The pool has no MFA.
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                // The USER_PASSWORD_AUTH flow asks no further challenge.
            }

            @Override
            public void onFailure(Exception exception) {
                // Sign-in failures, such as a wrong password or unknown user, arrive as the SDK's
                // exception and are passed on unchanged.
                callback.onFailure(exception);
            }
        });
    }
}
