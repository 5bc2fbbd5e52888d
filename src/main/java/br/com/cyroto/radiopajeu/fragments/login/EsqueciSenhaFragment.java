/*
 * Runs a two-step password reset for a Cognito user on one screen, using secondClickBtn to choose
 * the step. In the first step the save button validates the e-mail and calls
 * forgotPasswordInBackground with the shared forgotPasswordHandler. That handler's getResetCode
 * hands the continuation to getForgot, which stores it, reveals the code and password fields, and
 * flips secondClickBtn. In the second step the same button validates the code and the new
 * password, sets both on the stored continuation and calls continueTask. Cognito then reports the
 * result to onSuccess or onFailure of the same handler.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.helpers.Utils;
import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class EsqueciSenhaFragment extends Hilt_EsqueciSenhaFragment {

    private final static String TAG = EsqueciSenhaFragment.class.getName();

    private LinearLayout resetLay;
    private TextInputLayout emailLay, codLay, senhaLay;
    private TextInputEditText emailEdt, codEdt, senhaEdt;
    private Button salvar;
    /**
     * False until getForgot runs. It is first assigned in initViews, before the click listener can
     * run, so it is never unboxed while null.
     */
    private Boolean secondClickBtn;

    /**
     * Set only in getForgot, in the same call that sets secondClickBtn to true, so the second step
     * always finds it assigned.
     */
    private ForgotPasswordContinuation forgotPasswordContinuation;

    @Inject
    Sessao session;

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_user_esqueci_senha, container, false);
        getParent().setTitulo(getString(R.string.esqueci_senha));

        initViews(rootView);
        // setupViews hides the reset fields and relabels the button, so it must follow initViews,
        // which binds them.
        setupViews();

        salvar.setOnClickListener(v -> {
            if (!Utils.internetIsConnected(context)) return;
            // The button's meaning depends on the step: it first requests a code, then submits the
            // code and the new password.
            if (!secondClickBtn) {
                String email = emailEdt.getText().toString().trim();
                // Only emptiness is checked here; a badly formed e-mail reaches Cognito and comes
                // back through onFailure.
                if (email.isEmpty()) emailLay.setError("Verifique o e-mail digitado");
                else{
                    emailLay.setError(null);
                    getParent().showProgress();
                    CognitoUser user = new CognitoSettings(context).getUserPool().getUser(email);
                    user.forgotPasswordInBackground(forgotPasswordHandler);
                }
            }else{
                String cod = codEdt.getText().toString().trim();
                String senha = senhaEdt.getText().toString().trim();
                // Only the length is checked, after trimming. "12345" is rejected and "123456" is
                // accepted, whatever characters it holds.
                if (cod.length() < 6) codLay.setError("Verifique o código digitado");
                else{
                    codLay.setError(null);
                    // The password is trimmed before the check, so "  abc12 " has length 5 and is
                    // rejected.
                    if (senha.length() < 6) senhaLay.setError("A senha deve conter no mínimo 6 dígitos.");
                    else{
                        senhaLay.setError(null);
                        getParent().showProgress();
                        // Password and code must both be set on the continuation before
                        // continueTask sends them.
                        forgotPasswordContinuation.setPassword(senha);
                        forgotPasswordContinuation.setVerificationCode(cod);
                        forgotPasswordContinuation.continueTask();
                    }
                }
            }
        });

        return rootView;
    }

    private void initViews(View rootView){
        secondClickBtn = false;

        resetLay = rootView.findViewById(R.id.lay_recupera);

        emailLay = rootView.findViewById(R.id.lay_email);
        codLay   = rootView.findViewById(R.id.lay_cod);
        senhaLay = rootView.findViewById(R.id.lay_new_senha);

        emailEdt = rootView.findViewById(R.id.edt_email);
        codEdt   = rootView.findViewById(R.id.edt_cod);
        senhaEdt = rootView.findViewById(R.id.edt_new_senha);

        salvar = rootView.findViewById(R.id.btn_salva);

        ColorsUtils.changeTextInputColor(session, emailLay, emailEdt);
        ColorsUtils.changeTextInputColor(session, codLay, codEdt);
        ColorsUtils.changeTextInputColor(session, senhaLay, senhaEdt);
        ColorsUtils.changeButtonColor(session, salvar);
    }

    private void setupViews(){
        resetLay.setVisibility(LinearLayout.GONE);
        salvar.setText("Enviar código");
    }

    /**
     * One handler serves both steps. getResetCode answers the first request, onSuccess answers
     * continueTask, and onFailure can follow either request.
     */
    final ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {

        @Override
        public void onSuccess() {
            getParent().stopProgress();
            // The only feedback on success is this Toast; the screen stays on the reset step.
            Toast.makeText(context, "Senha alterada com sucesso", Toast.LENGTH_LONG).show();
        }

        @Override
        public void getResetCode(ForgotPasswordContinuation continuation) {
            getParent().stopProgress();
            getForgot(continuation);
        }

        @Override
        public void onFailure(Exception exception) {
            getParent().stopProgress();
            // The e-mail error is set on any failure, including a rejected code or password in the
            // second step.
            emailLay.setError("Verifique o e-mail digitado");
            Toast.makeText(context, R.string.erro_servidor, Toast.LENGTH_LONG).show();
        }
    };

    private void getForgot(ForgotPasswordContinuation continuation) {
        forgotPasswordContinuation = continuation;

        // The text is built from the destination and delivery medium that Cognito reports in the
        // continuation's parameters.
        String forgotString = "O código de verificação foi enviado para " +
                forgotPasswordContinuation.getParameters().getDestination() + " via " +
                forgotPasswordContinuation.getParameters().getDeliveryMedium() + ".";

        Toast.makeText(context, forgotString, Toast.LENGTH_SHORT).show();

        // Revealing the code and password fields and relabelling the button is what moves the
        // screen to the second step.
        resetLay.setVisibility(LinearLayout.VISIBLE);
        salvar.setText("Salvar senha");

        secondClickBtn = true;
    }

    @Override
    public void onAttach(@NonNull Context mcontext) {
        super.onAttach(mcontext);
        context = mcontext;
    }
}
