/*
 * Drives the account screens end to end through the app's own menu and buttons. It reads outcomes
 * from dialogs, field errors, toasts, the header title and the session's COGNITO_USER map. Codes
 * the app sends are read back from StandInServer by e-mail, and each sign-up uses a fresh
 * nanoTime-based address because an address already known there is refused. The private helpers
 * type into and tap the login and sign-up screens, so each expects its matching screen to be
 * showing.
 */
package br.com.cyroto.radiopajeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Accounts: sign-up, confirmation, login, profile, passwords, logout.
 */
public class AccountsTest extends AppTestBase {
    /**
     * Shared by both sign-up tests; confirmDialog matches it exactly, so any change to the app's
     * wording must be made here too.
     */
    private static final String SIGNED_UP = "Cadastro realizado! Enviamos um código de confirmação para o seu e-mail.";

    /** Sign-up, unconfirmed login, resend, confirm, login, profile, change password, logout. */
    @Test
    public void signUpConfirmLoginChangePasswordAndLogout() {
        String email = "ana" + System.nanoTime() + "@example.com";
        startApp();
        menu("Login");
        signUp(email);
        confirmDialog(SIGNED_UP);
        assertEquals("Confirmar conta", title());
        menu("Login");
        login(email, "senha123");
        // Logging in before confirming is refused, and as the next line checks, it leads back to
        // the confirmation screen.
        confirmDialog("Falha ao fazer login, você precisa confirmar o cadastro antes.");
        assertEquals("Confirmar conta", title());
        // The code sent at sign-up is kept so the resend can be shown to issue a different one;
        // the resend reads the e-mail field, which is why that field is filled first.
        String first = StandInServer.lastCode(email);
        type(R.id.edt_email, email);
        click(R.id.txt_reenvia);
        confirmDialog("Código enviado com sucesso para " + email + ".");
        assertNotEquals(first, StandInServer.lastCode(email));
        type(R.id.edt_cod, StandInServer.lastCode(email));
        click(R.id.btn_salva);
        confirmDialog("Usuário confirmado com sucesso!");
        waitFor(() -> "Login".equals(title()));
        login(email, "senha123");
        waitFor(() -> "Perfil".equals(title()));
        // texts lists every shown, non-empty TextView, buttons included, so the profile begins
        // with name, e-mail, phone and the two buttons; startsWith leaves any later text
        // unchecked.
        assertTrue(texts(current().getView()).startsWith("Ana Souza\n" + email + "\n+5587999990000\nEditar senha\nSair"));
        click(R.id.btn_editar_senha);
        assertEquals("Editar senha", title());
        type(R.id.edt_senha_atual, "senha123");
        type(R.id.edt_senha_nova, "nova");
        click(R.id.btn_salva);
        assertEquals("A senha deve ter no mínimo 6 dígitos", error(R.id.lay_senha_nova));
        type(R.id.edt_senha_nova, "nova4567");
        type(R.id.edt_senha_nova_confirma, "nova4568");
        click(R.id.btn_salva);
        // error yields the text null for a cleared error, so this checks that fixing the length
        // cleared the first field while the mismatched confirmation is flagged on the second.
        assertEquals("null A confirmação da senha não corresponde", error(R.id.lay_senha_nova) + " " + error(R.id.lay_senha_nova_confirma));
        type(R.id.edt_senha_nova_confirma, "nova4567");
        click(R.id.btn_salva);
        confirmDialog("Senha editada com sucesso!");
        assertEquals("Perfil", title());
        click(R.id.btn_sair);
        assertNull(session().getMap("COGNITO_USER"));
        assertEquals("Login", title());
        // After the change, the old password is refused and no user is stored; the new one logs
        // in, and the stored map carries the sign-up name.
        login(email, "senha123");
        confirmDialog("Usuário ou senha incorreto.");
        assertNull(session().getMap("COGNITO_USER"));
        login(email, "nova4567");
        waitFor(() -> "Perfil".equals(title()));
        assertEquals("Ana Souza", session().getMap("COGNITO_USER").get("name"));
    }

    /** Empty fields, unknown user, short password, the Facebook button asking for e-mail. */
    @Test
    public void loginAndSignUpErrors() {
        startApp();
        menu("Login");
        // The Facebook login button must request exactly the email permission and nothing more.
        assertEquals(List.of("email"), ((LoginButton) activity.findViewById(R.id.login_face)).getPermissions());
        click(R.id.btn_login);
        assertEquals("Preencha esse campo", error(R.id.lay_email));
        assertEquals("Preencha esse campo", error(R.id.lay_senha));
        login("ninguem@example.com", "senha123");
        confirmDialog("Falha ao fazer login, o usuário não existe.");
        click(R.id.txt_cadastro);
        type(R.id.edt_senha, "12345");
        click(R.id.btn_cadastrar);
        assertEquals("Preencha esse campo", error(R.id.lay_nome));
        assertEquals("A senha deve conter no mínimo 6 dígitos.", error(R.id.lay_senha));
        assertEquals("Cadastro", title());
    }

    /** A Facebook listener's "Sair" also ends the Facebook session. */
    @Test
    public void facebookLogoutEndsFacebookSession() {
        startApp();
        Map<String, String> user = new HashMap<>();
        user.put("email", "caio@example.com");
        user.put("name", "Caio");
        user.put("federate", "facebook");
        session().setMap("COGNITO_USER", user);
        // A current Facebook token built with the app's own Facebook app id, together with the
        // federate value facebook, stands for a Facebook login; logging out must clear it.
        AccessToken.setCurrentAccessToken(new AccessToken("token", activity.getString(R.string.facebook_app_id), "10", null, null, null, null, null, null, null));
        menu("Perfil");
        click(R.id.btn_sair);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("Login", title());
    }

    /** A reset code is sent and saved with a new password, which then logs in; sign-up refuses a taken e-mail. */
    @Test
    public void forgotPasswordResetsIt() {
        String email = "bia" + System.nanoTime() + "@example.com";
        startApp();
        menu("Login");
        signUp(email);
        confirmDialog(SIGNED_UP);
        type(R.id.edt_email, email);
        type(R.id.edt_cod, StandInServer.lastCode(email));
        click(R.id.btn_salva);
        confirmDialog("Usuário confirmado com sucesso!");
        waitFor(() -> "Login".equals(title()));
        // A second sign-up with the now confirmed address is refused; back then leaves the sign-up
        // screen before the forgot-password link is tapped.
        signUp(email);
        confirmDialog("Já existe uma conta com esse e-mail.");
        click(R.id.btnBack);
        click(R.id.txt_esqueci);
        assertEquals("Esqueci minha senha", title());
        type(R.id.edt_email, email);
        click(R.id.btn_salva);
        // Waiting for the recovery fields to show covers the answer to the code request. The toast
        // masks the address, keeping its first character, then three asterisks and the domain.
        waitFor(() -> activity.findViewById(R.id.lay_recupera).getVisibility() == View.VISIBLE);
        assertEquals("O código de verificação foi enviado para " + email.charAt(0) + "***@example.com via EMAIL.", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_cod, StandInServer.lastCode(email));
        type(R.id.edt_new_senha, "outra789");
        click(R.id.btn_salva);
        // Saving the new password answers asynchronously, so the success toast is polled for
        // rather than read at once.
        waitFor(() -> "Senha alterada com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.btnBack);
        login(email, "outra789");
        waitFor(() -> "Perfil".equals(title()));
    }

    /**
     * Fills the sign-up form with a fixed name, phone and password. It starts by tapping the
     * sign-up link, so the login screen must be showing.
     */
    private void signUp(String email) {
        click(R.id.txt_cadastro);
        type(R.id.edt_nome, "Ana");
        type(R.id.edt_sobrenome, "Souza");
        type(R.id.edt_email, email);
        type(R.id.edt_telefone, "+5587999990000");
        type(R.id.edt_senha, "senha123");
        click(R.id.btn_cadastrar);
    }

    /**
     * edt_email is also used on the confirmation and recovery screens, so which field gets the
     * text depends on the screen shown; the login screen is expected.
     */
    private void login(String email, String password) {
        type(R.id.edt_email, email);
        type(R.id.edt_senha, password);
        click(R.id.btn_login);
    }

    /**
     * Sets the text directly instead of simulating keys, and does not idle the looper.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns an absent error into the text null, which the assertions compare
     * against.
     */
    private String error(int id) {
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }
}
