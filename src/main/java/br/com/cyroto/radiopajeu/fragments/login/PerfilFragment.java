/*
 * Shows the stored user's name, e-mail, phone and photo, and offers password change and logout.
 * The user is a map kept in the session. Its "federate" value decides whether the password button
 * stays and which sign-in to end on logout. Logout clears that map and moves to LoginFragment.
 * onResume makes the same move whenever no user is stored, so an empty profile is replaced once
 * the screen resumes.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.helpers.ColorsUtils;
import br.com.cyroto.radiopajeu.helpers.Sessao;
import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;

import java.util.Map;

import javax.inject.Inject;

/**
 * Profile of the user stored under "COGNITO_USER", with password change (user pool accounts
 * only) and logout. With no user stored it opens the login screen instead.
 */
public class PerfilFragment extends Hilt_PerfilFragment {

    /**
     * Filled by the base class on first attach; read for the button colors and the stored user.
     */
    @Inject
    Sessao session;

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_user_perfil, group, false);
        getParent().setTitulo("Perfil");

        ImageView imgFoto = v.findViewById(R.id.img_foto);
        TextView txtNome = v.findViewById(R.id.txt_nome);
        TextView txtEmail = v.findViewById(R.id.txt_email);
        TextView txtTelefone = v.findViewById(R.id.txt_telefone);
        Button btnEditarSenha = v.findViewById(R.id.btn_editar_senha);
        Button btnSair = v.findViewById(R.id.btn_sair);
        ColorsUtils.changeButtonColor(session, btnEditarSenha);
        ColorsUtils.changeButtonColor(session, btnSair);

        // Read once when the view is made; the logout handler uses this same map, so a later
        // change to the stored user is not seen until the view is rebuilt.
        Map userInfo = session.getMap("COGNITO_USER");
        if (userInfo != null) {
            // text() turns a missing key into an empty string rather than failing on toString.
            txtNome.setText(text(userInfo, "name"));
            txtEmail.setText(text(userInfo, "email"));
            txtTelefone.setText(text(userInfo, "phone"));
            // With no photo key, the layout's own image stays in place.
            if (userInfo.get("userUrlFoto") != null) {
                Glide.with(context).load(userInfo.get("userUrlFoto").toString()).circleCrop().into(imgFoto);
            }
            // Facebook accounts have no user pool password.
            if (!"cognito".equals(userInfo.get("federate"))) btnEditarSenha.setVisibility(View.GONE);
        }

        btnEditarSenha.setOnClickListener(view -> getParent().managerFragment(new NovaSenhaFragment(), "FRAGMENT_NOVA_SENHA"));

        btnSair.setOnClickListener(view -> {
            // Also drops the user pool tokens cached on the device, so the next login asks the
            // password again.
            if (userInfo != null && "cognito".equals(userInfo.get("federate"))) {
                new CognitoSettings(context).getUserPool().getUser(text(userInfo, "email")).signOut();
            }
            // A Facebook account also ends its Facebook session, so the login button logs in again.
            if (userInfo != null && "facebook".equals(userInfo.get("federate"))) LoginManager.getInstance().logOut();
            // Cleared after the sign-outs, which still use the map captured above; with no user
            // stored, onResume also sends any later return to this screen to login.
            session.setMap("COGNITO_USER", null);
            getParent().navigateToFragment(new LoginFragment(), "FRAGMENT_LOGIN");
        });

        return v;
    }

    /**
     * Absent or null values become ""; for example, a map with no "phone" key shows an empty phone
     * line.
     */
    private static String text(Map userInfo, String key) {
        Object value = userInfo.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * With no user stored, the login screen replaces this one. The change is posted, since a
     * fragment transaction may not start while the fragment manager is moving this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (session.getMap("COGNITO_USER") == null) {
            requireView().post(() -> {
                if (isResumed()) getParent().navigateToFragment(new LoginFragment(), "FRAGMENT_LOGIN");
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
