/*
 * Signs a listener in with e-mail and password or with Facebook, then stores a profile map under
 * the session key COGNITO_USER and opens PerfilFragment. In the e-mail path, the login button
 * calls fazLogin, which authenticates with CognitoHelper and passes the attributes to getListener,
 * which fetches the listener record over Retrofit and builds the map. In the Facebook path,
 * onActivityResult feeds the LoginButton callback, which calls getUserDetails to read the Graph
 * profile, write it to a Cognito Sync dataset on a worker thread and build the map from the synced
 * values. Each path shows a progress indicator while it waits and stops it in its result
 * callbacks. onAttach stores the context before onCreate uses it to initialize the Cognito
 * managers, as the fragment lifecycle calls them in that order.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.listener.Listener;
import br.com.cyroto.radiopajeu.service.CognitoClientManager;
import br.com.cyroto.radiopajeu.service.CognitoHelper;
import br.com.cyroto.radiopajeu.service.CognitoSyncClientManager;
import br.com.cyroto.radiopajeu.service.Retrofit.Requests;
import br.com.cyroto.radiopajeu.views.DialogModal;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Hilt_LoginFragment {

    private final static String TAG = LoginFragment.class.getName();
    private TextInputLayout emailLay, senhaLay;
    private TextInputEditText emailEdt, senhaEdt;
    private Button loginBtn;

    /**
     * Set by LoginFragment_MembersInjector.injectSession and read in onCreate, so it must be
     * injected before onCreate runs. Both login paths write the final profile map through it. It
     * must stay non-private, because the injector assigns it directly from this package.
     */
    @Inject
    Sessao session;
    /**
     * Set by LoginFragment_MembersInjector.injectRequest and used only by getListener to fetch the
     * listener record by e-mail. Inside getUserDetails a local GraphRequest with the same name
     * hides it.
     */
    @Inject
    Requests request;

    /**
     * Assigned in onAttach and null before the fragment is attached. It is passed to the Cognito
     * managers, the connectivity check, the Toasts and CognitoHelper.
     */
    private Context context;

    /**
     * Loaded from the session in onCreate. getListener declares its own userInfo parameter, which
     * hides this field inside that method.
     */
    private Map userInfo;

    private LoginButton loginFace;

    private TextView cadastroBtn, esqueciBtn;

    /**
     * Created in onCreate. managerFacebook registers the LoginButton callback on it and
     * onActivityResult forwards results to it, so both need it to exist first.
     */
    private CallbackManager callbackManager;


    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_user_login, group, false);
        getParent().setTitulo(getString(R.string.login));
        // initViews must run first, because performActions and managerFacebook dereference the
        // view fields it assigns and would otherwise throw NullPointerException.
        initViews(v);
        performActions();
        managerFacebook();
        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getParent().showMiniPlayer(true);
        callbackManager = CallbackManager.Factory.create();
        // Reads the stored profile map, which needs session to be injected already.
        userInfo = session.getMap("COGNITO_USER");

        // Uses the context saved in onAttach, which the fragment lifecycle calls before onCreate,
        // so it is set by this point.
        initCognito();
    }


    private void initViews(View v) {

        cadastroBtn = v.findViewById(R.id.txt_cadastro);
        esqueciBtn = v.findViewById(R.id.txt_esqueci);

        emailLay = v.findViewById(R.id.lay_email);
        senhaLay = v.findViewById(R.id.lay_senha);
        emailEdt = v.findViewById(R.id.edt_email);
        senhaEdt = v.findViewById(R.id.edt_senha);
        loginBtn = v.findViewById(R.id.btn_login);
        loginFace = v.findViewById(R.id.login_face);
        // Requests only the email permission. setFragment routes the Facebook login result back
        // through this fragment's onActivityResult.
        loginFace.setPermissions("email");
        loginFace.setFragment(this);

        ColorsUtils.changeTextInputColor(session, emailLay, emailEdt);
        ColorsUtils.changeTextInputColor(session, senhaLay, senhaEdt);
        ColorsUtils.changeButtonColor(session, loginBtn);
    }

    private void initCognito() {

        CognitoSyncClientManager.init(context);
        CognitoClientManager.init(context);
    }

    private void performActions() {

        loginBtn.setOnClickListener(v -> {

            // When Utils.internetIsConnected is false the click stops here: no field is validated
            // and no login starts.
            if (!Utils.internetIsConnected(context)) return;

            // The values are not trimmed, so a field that holds only spaces counts as filled.
            String email = emailEdt.getText().toString(), senha = senhaEdt.getText().toString();

            if (email.isEmpty()) {
                emailLay.setError("Preencha esse campo");
            } else {
                emailLay.setError(null);
            }

            if (senha.isEmpty()) {
                senhaLay.setError("Preencha esse campo");
            } else {
                senhaLay.setError(null);
            }

            if (!email.isEmpty() && !senha.isEmpty()) fazLogin(email, senha);

        });

        // Both links pass a new fragment and a tag to the parent's managerFragment without
        // validating anything first.
        esqueciBtn.setOnClickListener(v -> getParent().managerFragment(new EsqueciSenhaFragment(), "FRAGMENT_ESQUECI"));

        cadastroBtn.setOnClickListener(v -> getParent().managerFragment(new CadastroFragment(), "FRAGMENT_CADASTRO"));
    }

    private void managerFacebook() {

        loginFace.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(context, "Login realizado com sucesso.", Toast.LENGTH_LONG).show();
                // Clears the Cognito credentials, then registers the current Facebook token under
                // the graph.facebook.com key. getUserDetails later refreshes those credentials on
                // its worker thread.
                CognitoClientManager.getCredentials().clear();
                CognitoClientManager.addLogins("graph.facebook.com", AccessToken.getCurrentAccessToken().getToken());
                getUserDetails(loginResult);
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "Login pelo Facebook cancelado.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(context, getString(R.string.erro_servidor) + " Detalhes do erro: " + exception, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void fazLogin(String email, String senha) {

        // Both CognitoHelper callbacks stop this indicator. On success, getListener then shows its
        // own indicator.
        getParent().showProgress();
        CognitoHelper helper = new CognitoHelper(context);
        helper.login(email, senha, new CognitoHelper.CognitoCallback() {
            @Override
            public void onSuccess(Map userInfo) {
                getParent().stopProgress();
                getListener(userInfo);
            }

            @Override
            public void onFailure(Exception exception) {

                getParent().stopProgress();

                // The switch compares the formatted message exactly, trailing spaces included, so
                // each case string must match Utils.formatException output character for
                // character. A key that matches none of the four cases ends with only the progress
                // indicator stopped and no message.
                String exceptionKey = Utils.formatException(exception);

                switch (exceptionKey) {
                    case "User is not confirmed. ":
                        // Either button stops the progress indicator again, and only OK opens
                        // ConfirmaFragment.
                        getParent().showDialog("Falha ao fazer login, você precisa confirmar o cadastro antes.", new DialogModal.CallbackBtn() {
                            @Override
                            public void onOk() {
                                getParent().stopProgress();
                                getParent().managerFragment(new ConfirmaFragment(), "CONFIRMA_FRAGMENT");
                            }

                            @Override
                            public void onNot() {
                                getParent().stopProgress();
                            }
                        });
                        break;

                    case "User does not exist. ":
                        getParent().showModal("Falha ao fazer login, o usuário não existe.");
                        break;

                    case "Incorrect username or password. ":
                        getParent().showModal("Usuário ou senha incorreto.");
                        break;

                    case "Password attempts exceeded ":
                        getParent().showModal("Tentativas excedidas de login, tente novamente mais tarde.");
                        break;

                }
            }

        });
    }

    /**
     * Called with the attribute map from a Cognito login. The map must hold a non-null email
     * entry, because toString is called on it both before the request and in the response.
     */
    public void getListener(Map userInfo) {

        getParent().showProgress("Sincronizando perfil");
        request.getListeners(userInfo.get("email").toString()).enqueue(new Callback<Listener>() {
            @Override
            public void onResponse(Call<Listener> call, Response<Listener> response) {
                // Progress stops on any HTTP response. A null body, which Retrofit returns for an
                // error status, ends here with no message and no navigation.
                getParent().stopProgress();
                if (response.body() != null) {

                    Listener listener = response.body();

                    // Builds a new map instead of editing the one received. Example: given name
                    // "Ana" and family name "Silva" give name "Ana Silva", and userId and email
                    // both hold the login e-mail.
                    Map userInfoNew = new HashMap();
                    userInfoNew.put("userId", userInfo.get("email").toString());
                    userInfoNew.put("email", userInfo.get("email").toString());
                    userInfoNew.put("name", listener.getName() + " " + listener.getFamilyName());
                    userInfoNew.put("phone", listener.getPhoneNumber());
                    userInfoNew.put("federate", "cognito");

                    // The photo key is copied only when the user pool attributes contain it;
                    // otherwise the stored map has no userUrlFoto entry.
                    if (userInfo.get("custom:custom.picture") != null) {
                        userInfoNew.put("userUrlFoto", userInfo.get("custom:custom.picture").toString());
                    }

                    // Replaces any map already stored under COGNITO_USER. The federate value
                    // "cognito" marks which login path produced it.
                    session.setMap("COGNITO_USER", userInfoNew);

                    getParent().managerFragment(new PerfilFragment(), "FRAGMENT_PERFIL");
                }
            }

            @Override
            public void onFailure(Call<Listener> call, Throwable t) {
                getParent().stopProgress();
                Log.e(TAG, "onFailure: ", t);
                getParent().showModal(getString(R.string.erro_servidor) + "\n Erro: " + t);
            }
        });
    }

    /**
     * Called from the Facebook onSuccess callback. The Graph callback gets the profile, or a null
     * object on failure. A worker thread then pushes the profile into the profileData dataset,
     * synchronizes it and, on success, stores the session map.
     */
    public void getUserDetails(LoginResult loginResult) {


        getParent().showProgress("Sincronizando perfil");

        // This local named request hides the injected Requests field for the rest of the method.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {

            // A failed request gives no profile, so nothing is synchronized.
            if (object == null) {
                getParent().stopProgress();
                getParent().showModal("A sincronização falhou, tente fazer login novamente.");
                return;
            }
            Log.d(TAG, "onCompleted: " + object.toString());

            // The Graph picture field is an object whose data member holds the url. If picture is
            // missing or malformed, get or getString throws, the stack trace is printed and
            // profilePicture stays null, so the login continues without a photo.
            JSONObject profilePicture = null;
            try {
                JSONObject picture = new JSONObject(object.get("picture").toString());
                profilePicture = new JSONObject(picture.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Copied into a final local so the thread lambda can capture it, because the try block
            // above reassigns profilePicture.
            final JSONObject profilePictureFinal = profilePicture;
            // The credential refresh, the dataset writes and the sync call run off the UI thread,
            // and every UI change made from this flow goes through runOnUiThread.
            new Thread(() -> {
                CognitoClientManager.getCredentials().refresh();

                final Dataset dataset = CognitoSyncClientManager.openOrCreateDataset("profileData");
                try {
                    dataset.put("name", object.get("name").toString());
                    dataset.put("email", object.get("email").toString());

                    // Stored as an empty string so the key exists. onSuccess reads phone_number
                    // back into the phone entry.
                    dataset.put("phone_number", "");

                    // Same key as the user pool attribute, so both login paths expose the photo
                    // the same way. A profile without a picture stores none.
                    if (profilePictureFinal != null)
                        dataset.put("custom:custom.picture", profilePictureFinal.getString("url"));
                } catch (JSONException e) {
                    // Without a name or an e-mail the incomplete profile is not synchronized.
                    getParent().runOnUiThread(() -> {
                        getParent().stopProgress();
                        getParent().showModal("A sincronização falhou. Erro: " + e);
                    });
                    e.printStackTrace();
                    return;
                }
                dataset.synchronize(new Dataset.SyncCallback() {

                    @Override
                    public void onSuccess(Dataset dataset, List<Record> newRecords) {
                        Log.d(TAG, "Sync success" + dataset);

                        Map userInfoNew = new HashMap();
                        // Values are read back from the dataset after the sync, not from the Graph
                        // object. userId and email both take the e-mail, and federate "facebook"
                        // marks the path.
                        userInfoNew.put("userId", dataset.get("email"));
                        userInfoNew.put("email", dataset.get("email"));
                        userInfoNew.put("name", dataset.get("name"));
                        userInfoNew.put("phone", dataset.get("phone_number"));
                        userInfoNew.put("federate", "facebook");

                        if (dataset.get("custom:custom.picture") != null)
                            userInfoNew.put("userUrlFoto", dataset.get("custom:custom.picture"));

                        session.setMap("COGNITO_USER", userInfoNew);

                        // Progress and navigation go through runOnUiThread, like the other UI
                        // changes from this worker flow.
                        getParent().runOnUiThread(() -> {
                            getParent().stopProgress();
                            getParent().managerFragment(new PerfilFragment(), "FRAGMENT_PERFIL");
                        });

                    }

                    @Override
                    public boolean onConflict(Dataset dataset,
                                              List<SyncConflict> conflicts) {
                        Log.d(TAG, "Conflict");
                        List<Record> resolvedRecords = new ArrayList<>();

                        // keep the local version of all records
                        for (SyncConflict conflict : conflicts) {
                            resolvedRecords.add(conflict.resolveWithLocalRecord());
                        }

                        dataset.resolve(resolvedRecords);

                        // return true so that synchronize() is retried after conflicts are resolved
                        return true;
                    }

                    @Override
                    public boolean onDatasetDeleted(Dataset dataset, String datasetName) {
                        Log.d(TAG, "Dataset deleted");

                        // return true to delete the local copy of the dataset
                        return false;
                    }

                    @Override
                    public boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames) {
                        Log.d(TAG, "Datasets merged");

                        // return true to sync with this new dataset
                        return true;
                    }

                    @Override
                    public void onFailure(DataStorageException dse) {
                        Log.e(TAG, "Sync fails", dse);
                        getParent().runOnUiThread(() -> {
                            getParent().stopProgress();
                            getParent().showModal("A sincronização falhou, tente fazer login novamente.");
                        });
                    }
                });
            }).start();
        });

        Bundle parameters = new Bundle();
        // Requests the profile fields, including a 300 by 300 picture whose nested data.url the
        // callback parses. The parameters must be set before executeAsync sends the request.
        parameters.putString("fields", "id,name,email,gender,birthday,address,picture.width(300).height(300)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager delivers the Facebook login result to the callback
        // registered in managerFacebook. Without it, none of onSuccess, onCancel or onError would
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
