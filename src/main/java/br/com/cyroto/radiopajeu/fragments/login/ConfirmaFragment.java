/*
 * Lets a user confirm an Amazon Cognito sign-up with their e-mail and the code they received, or
 * ask for the code to be sent again. setFragmentView inflates the layout, binds the views and
 * attaches two click listeners. Each listener checks connectivity and the required fields, then
 * calls proccessConfirmation or proccessReenvia. Both look up a CognitoUser by the trimmed e-mail
 * and report the asynchronous outcome through the parent's progress and modal calls. Both rely on
 * the Context saved in onAttach.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class ConfirmaFragment extends Hilt_ConfirmaFragment {

    private static String TAG = ConfirmaFragment.class.getName();

    private TextInputLayout layEmail, layCod;
    private TextInputEditText edtEmail, edtCod;
    private Button btnConfirma;
    private TextView txtReenvia;

    /**
     * Assigned from outside by ConfirmaFragment_MembersInjector rather than here; it is
     * package-visible so that class can write it. initViews passes it to ColorsUtils to colour the
     * inputs and the button.
     */
    @Inject
    Sessao session;

    /**
     * Saved in onAttach; used for the connectivity checks and to build CognitoSettings.
     */
    private Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the returned view is
        // handed back to the caller.
        final View rootView = inflater.inflate(R.layout.fragment_user_confirma, container, false);
        getParent().setTitulo("Confirmar conta");

        // initViews must run before performActions, because the listeners are attached to fields
        // that initViews assigns.
        initViews(rootView);
        performActions();

        return rootView;
    }

    private void performActions(){
        btnConfirma.setOnClickListener(v -> {
            // When Utils reports no connection, the click returns here with no further action.
            if (!Utils.internetIsConnected(context)) return;

            // Checks run in order and stop at the first failure. With an empty e-mail, only the
            // e-mail error is set, and the code field is not checked until the e-mail is filled.
            if (Utils.isEmpty(edtEmail)) layEmail.setError("Informe o e-mail cadastrado");
            else if (Utils.isEmpty(edtCod)) layCod.setError("Informe o código recebido");
            else{
                // Both errors are cleared only when both fields pass, just before the request
                // starts.
                layEmail.setError(null);
                layCod.setError(null);
                proccessConfirmation();
            }
        });

        txtReenvia.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;

            if (Utils.isEmpty(edtEmail)) layEmail.setError("Informe o e-mail cadastrado");
            else{
                layEmail.setError(null);
                proccessReenvia();
            }
        });
    }

    private void proccessConfirmation(){
        // The e-mail is trimmed, so stray spaces do not change the user name looked up in the
        // pool.
        String email = edtEmail.getText().toString().trim();
        String cod = edtCod.getText().toString().trim();
        getParent().showProgress();
        // The trimmed e-mail is used as the user name when taking the user from the pool built by
        // CognitoSettings.
        CognitoUser user = new CognitoSettings(context).getUserPool().getUser(email);
        // The true argument is the SDK's forced-alias-creation flag for sign-up confirmation.
        // Every outcome ends in exactly one of the two callbacks below, and both stop the progress
        // first.
        user.confirmSignUpInBackground(cod, true, new GenericHandler() {
            @Override
            public void onSuccess() {
                getParent().stopProgress();
                // The lambda passed with the message is what leads to PerfilFragment, under the
                // tag "FRAGMENT_PERFIL".
                getParent().showModal("Usuário confirmado com sucesso!", () -> getParent().navigateToFragment(new PerfilFragment(), "FRAGMENT_PERFIL"));
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();
                // Every failure shows this one message, whatever the exception says.
                getParent().showModal("Erro ao realizar a confirmação, usuário ou código inválido, verifique os dados e tente novamente.");
            }
        });
    }

    private void proccessReenvia(){
        String email = edtEmail.getText().toString().trim();
        getParent().showProgress();
        CognitoUser user = new CognitoSettings(context).getUserPool().getUser(email);
        // Asks Cognito to send a new code for the same user; the delivery details it returns are
        // not used.
        user.resendConfirmationCodeInBackground(new VerificationHandler() {
            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                getParent().stopProgress();
                // The e-mail in the message is the local captured when the request started, not
                // the field's current text.
                getParent().showModal("Código enviado com sucesso para " + email + ".");
            }

            @Override
            public void onFailure(Exception exception) {
                getParent().stopProgress();
                getParent().showModal("Erro ao reenviar código, tente novamente mais tarde.");
            }
        });
    }

    private void initViews(View rootView){
        layEmail = rootView.findViewById(R.id.lay_email);
        layCod   = rootView.findViewById(R.id.lay_cod);
        
        edtEmail  = rootView.findViewById(R.id.edt_email);
        edtCod    = rootView.findViewById(R.id.edt_cod);

        // The confirm button uses the id btn_salva.
        btnConfirma = rootView.findViewById(R.id.btn_salva);
        txtReenvia  = rootView.findViewById(R.id.txt_reenvia);

        ColorsUtils.changeTextInputColor(session, layEmail, edtEmail);
        ColorsUtils.changeTextInputColor(session, layCod, edtCod);
        ColorsUtils.changeButtonColor(session, btnConfirma);
    }

    @Override
    public void onAttach(@NonNull Context mcontext) {
        super.onAttach(mcontext);
        // Keeps the attaching Context for the listeners and the Cognito calls made later.
        context = mcontext;
    }
}
