/*
 * PerfilFragment's base; it sets the session field straight from the component's session(), since
 * the component has no injector for this screen.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.cyroto.radiopajeu.fragments.BaseFragment;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;

/**
 * Gives PerfilFragment the app's session through the app's component when it is first attached,
 * before onCreate.
 */
public abstract class Hilt_PerfilFragment extends BaseFragment {
    /**
     * Set first, so an instance that attaches again keeps its first session.
     */
    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            ((PerfilFragment) this).session = DefaultApplication.getComponent().session();
        }
    }
}
