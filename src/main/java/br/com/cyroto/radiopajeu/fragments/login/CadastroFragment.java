/*
 * Collects name, surname, e-mail, phone and password, checks them locally, then signs the user up
 * in the Cognito user pool. A tap first needs a connection, then every field must pass
 * checkFilled; only then does fazCadastro send the trimmed values as attributes, with the password
 * untrimmed. The progress indicator spans the request. Success leads to ConfirmaFragment once its
 * modal is acted on, the two known failures get specific messages, and anything else gets the
 * generic server error.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.os.Bundle;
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

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

/**
 * Sign-up screen. The e-mail is the user pool username; Cognito then mails a confirmation code,
 * entered on ConfirmaFragment.
 */
public class CadastroFragment extends Hilt_CadastroFragment {

    /**
     * Filled by the base class on first attach; initViews reads it for colors, so it must be set
     * before the view is created.
     */
    @Inject
    Sessao session;

    /**
     * Set in onAttach after the base class has injected the session; used for the connection check
     * and the user pool.
     */
    private Context context;

    private TextInputLayout layNome, laySobrenome, layEmail, layTelefone, laySenha;
    private TextInputEditText edtNome, edtSobrenome, edtEmail, edtTelefone, edtSenha;
    private Button btnCadastrar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_user_cadastro, group, false);
        getParent().setTitulo("Cadastro");
        initViews(v);
        performActions();
        return v;
    }

    private void initViews(View v) {
        layNome = v.findViewById(R.id.lay_nome);
        laySobrenome = v.findViewById(R.id.lay_sobrenome);
        layEmail = v.findViewById(R.id.lay_email);
        layTelefone = v.findViewById(R.id.lay_telefone);
        laySenha = v.findViewById(R.id.lay_senha);
        edtNome = v.findViewById(R.id.edt_nome);
        edtSobrenome = v.findViewById(R.id.edt_sobrenome);
        edtEmail = v.findViewById(R.id.edt_email);
        edtTelefone = v.findViewById(R.id.edt_telefone);
        edtSenha = v.findViewById(R.id.edt_senha);
        btnCadastrar = v.findViewById(R.id.btn_cadastrar);

        // Each input and the button take their colors from the session.
        ColorsUtils.changeTextInputColor(session, layNome, edtNome);
        ColorsUtils.changeTextInputColor(session, laySobrenome, edtSobrenome);
        ColorsUtils.changeTextInputColor(session, layEmail, edtEmail);
        ColorsUtils.changeTextInputColor(session, layTelefone, edtTelefone);
        ColorsUtils.changeTextInputColor(session, laySenha, edtSenha);
        ColorsUtils.changeButtonColor(session, btnCadastrar);
    }

    private void performActions() {
        btnCadastrar.setOnClickListener(v -> {
            // With no connection a tap goes no further here: no field is checked and nothing is
            // sent.
            if (!Utils.internetIsConnected(context)) return;

            // Every field is checked, so all errors show at once; a valid field has its error
            // cleared.
            boolean ok = checkFilled(layNome, edtNome) & checkFilled(laySobrenome, edtSobrenome)
                    & checkFilled(layEmail, edtEmail) & checkFilled(layTelefone, edtTelefone)
                    & checkFilled(laySenha, edtSenha);
            if (ok) fazCadastro();
        });
    }

    /**
     * The password field also needs at least 6 characters.
     */
    private boolean checkFilled(TextInputLayout lay, TextInputEditText edt) {
        // Emptiness is checked before length; for example, the password "12345" is filled, but 5 <
        // 6, so it gets the length error and the form is not sent.
        if (Utils.isEmpty(edt)) {
            lay.setError("Preencha esse campo");
            return false;
        }
        // The length counts the raw text, spaces included, matching the untrimmed password sent to
        // Cognito.
        if (edt == edtSenha && edt.getText().toString().length() < 6) {
            lay.setError("A senha deve conter no mínimo 6 dígitos.");
            return false;
        }
        // Clears an error left from an earlier tap once the field is fixed.
        lay.setError(null);
        return true;
    }

    private void fazCadastro() {
        // The trimmed e-mail serves as both the username and the email attribute, so the two
        // always agree.
        String email = edtEmail.getText().toString().trim();

        CognitoUserAttributes attributes = new CognitoUserAttributes();
        attributes.addAttribute("name", edtNome.getText().toString().trim());
        attributes.addAttribute("family_name", edtSobrenome.getText().toString().trim());
        attributes.addAttribute("email", email);
        // The phone is sent as typed, trimmed; the user pool judges its format, and a bad one
        // comes back through onFailure.
        attributes.addAttribute("phone_number", edtTelefone.getText().toString().trim());

        // Shown before the request and stopped first thing in both callbacks, so it ends with the
        // call.
        getParent().showProgress();
        // The null argument is the validation data; the request runs in the background and answers
        // through the handler.
        new CognitoSettings(context).getUserPool().signUpInBackground(email, edtSenha.getText().toString(), attributes, null, new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser user, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails details) {
                getParent().stopProgress();
                // The confirmation screen opens only when the modal's action runs, so the user
                // sees the message first.
                getParent().showModal("Cadastro realizado! Enviamos um código de confirmação para o seu e-mail.",
                        () -> getParent().managerFragment(new ConfirmaFragment(), "CONFIRMA_FRAGMENT"));
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();
                // Keys are formatException's output, trailing space included.
                switch (Utils.formatException(exception)) {
                    case "User already exists ":
                        getParent().showModal("Já existe uma conta com esse e-mail.");
                        break;
                    case "Invalid phone number format. ":
                        getParent().showModal("Telefone inválido, use o formato +5587999999999.");
                        break;
                    default:
                        // Any other formatted message falls through to this generic text.
                        getParent().showModal(getString(R.string.erro_servidor));
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
