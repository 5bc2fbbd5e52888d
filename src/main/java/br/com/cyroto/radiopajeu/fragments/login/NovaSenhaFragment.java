/*
 * Changes the signed-in user's password through the Cognito user pool. onCreate reads the profile
 * map saved under COGNITO_USER, and setFragmentView wires three password fields and a confirm
 * button. The button's listener validates the fields in a fixed order and then calls
 * proccessEnvia, which sends the current and new passwords with changePasswordInBackground. A
 * GenericHandler reports the result: success shows a modal that leads to PerfilFragment, and
 * failures are mapped from the formatted exception text to messages.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.CognitoSettings;
import br.com.cyroto.radiopajeu.views.DialogModal;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import javax.inject.Inject;

public class NovaSenhaFragment extends Hilt_NovaSenhaFragment {

    private final static String TAG = NovaSenhaFragment.class.getName();
    /**
     * Set by NovaSenhaFragment_MembersInjector and read in onCreate and initViews, so it must be
     * injected before onCreate. It must stay non-private, because the injector assigns it
     * directly.
     */
    @Inject
    Sessao session;

    private Context context;

    private TextInputLayout laySenhaAtual, laySenhaNova, layConfimaSenha;
    private TextInputEditText edtConfimaSenha, edtSenhaAtual, edtSenhaNova;
    private Button btnConfirma;

    /**
     * Profile map from the session. proccessEnvia takes the e-mail from it, so it needs an email
     * entry by the time the button is pressed.
     */
    private Map userInfo;

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_user_nova_senha, group, false);
        getParent().setTitulo("Editar senha");
        // initViews assigns the fields that performActions uses, so it must run first.
        initViews(v);
        performActions();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = session.getMap("COGNITO_USER");

        getParent().showMiniPlayer(true);


    }

    private void performActions() {

        btnConfirma.setOnClickListener(v -> {

            // Without a connection the click returns before any validation or error update.
            if (!Utils.internetIsConnected(context)) return;

            // Checks run in order and stop at the first failure, so each click sets one new error
            // and clears those of the fields before it. All three are cleared when every check
            // passes.
            if (Utils.isEmpty(edtSenhaAtual)) {
                laySenhaAtual.setError("Informe a senha atual");
            } else if (edtSenhaNova.getText().toString().length() < 6) {
                // Length counts characters without trimming: "abc12" (5) fails and "abc123" (6)
                // passes. The same six-character rule applies to the confirmation next.
                laySenhaNova.setError("A senha deve ter no mínimo 6 dígitos");
                laySenhaAtual.setError(null);
            } else if (edtConfimaSenha.getText().toString().length() < 6) {
                // The confirmation's length is checked before the match, so a short confirmation
                // shows the length error even when it also differs from the new password.
                layConfimaSenha.setError("A senha deve ter no mínimo 6 dígitos");
                laySenhaAtual.setError(null);
                laySenhaNova.setError(null);
            } else if (!edtConfimaSenha.getText().toString().equals(edtSenhaNova.getText().toString())) {
                layConfimaSenha.setError("A confirmação da senha não corresponde");
                laySenhaAtual.setError(null);
                laySenhaNova.setError(null);
            } else {
                laySenhaAtual.setError(null);
                layConfimaSenha.setError(null);
                laySenhaNova.setError(null);
                // Reached only when the current password is present and both new entries are equal
                // and at least six characters long.
                proccessEnvia();
            }
        });

    }

    private void proccessEnvia() {

        // The value is cast to String, as the login flows store it.
        String email = (String) userInfo.get("email");


        getParent().showProgress();
        // Builds a user pool from CognitoSettings on each submission and changes the password of
        // the user named by the e-mail. The current password is passed first and the new one
        // second, and the handler callbacks report the outcome.
        new CognitoSettings(context).getUserPool().getUser(email).changePasswordInBackground(edtSenhaAtual.getText().toString(), edtSenhaNova.getText().toString(), new GenericHandler() {
            @Override
            public void onSuccess() {
                getParent().stopProgress();
                // The lambda given to showModal opens PerfilFragment, after the success message.
                getParent().showModal("Senha editada com sucesso!", () -> getParent().managerFragment(new PerfilFragment(), "FRAGMENT_PERFIL"));
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();

                // Cases compare the formatted message exactly, spaces included, and the
                // not-authenticated key starts and ends with a space as written. Anything
                // unmatched falls to the default, which shows the raw exception text.
                String exceptionFormat = Utils.formatException(exception);

                switch (exceptionFormat) {
                    case "User is not confirmed. ":
                        getParent().showDialog("Falha ao fazer login, você precisa confirmar sua conta antes.", new DialogModal.CallbackBtn() {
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
                    case " User is not authenticated ":
                        getParent().showModal("Algum erro ocorreu, tente fazer login novamente");
                        break;
                    case "Incorrect username or password. ":
                        getParent().showModal("Senha atual incorreta.");
                        // Along with the modal, the current-password field gets an error, since
                        // for this key it is the old password that was rejected.
                        laySenhaAtual.setError("A senha digitada não confere com sua senha atual");
                        break;

                    default:
                        getParent().showModal(getString(R.string.erro_servidor) + "Detalhes erro: " + exception);
                }

                // Logged after whichever branch ran.
                Log.d(TAG, "onFailure: " + exception);
            }
        });

    }

    private void initViews(View v) {
        laySenhaAtual = v.findViewById(R.id.lay_senha_atual);
        laySenhaNova = v.findViewById(R.id.lay_senha_nova);
        layConfimaSenha = v.findViewById(R.id.lay_senha_nova_confirma);
        edtSenhaAtual = v.findViewById(R.id.edt_senha_atual);
        edtSenhaNova = v.findViewById(R.id.edt_senha_nova);
        edtConfimaSenha = v.findViewById(R.id.edt_senha_nova_confirma);
        btnConfirma = v.findViewById(R.id.btn_salva);

        ColorsUtils.changeTextInputColor(session, laySenhaAtual, edtSenhaAtual);
        ColorsUtils.changeTextInputColor(session, laySenhaNova, edtSenhaNova);
        ColorsUtils.changeTextInputColor(session, layConfimaSenha, edtConfimaSenha);
        ColorsUtils.changeButtonColor(session, btnConfirma);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
