/*
 * ConfirmaFragment's base, which asks the shared component to fill its fields on first attach.
 */
package br.com.cyroto.radiopajeu.fragments.login;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.cyroto.radiopajeu.fragments.BaseFragment;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;

/**
 * Injects ConfirmaFragment's fields through the app's component when it is first attached, before
 * onCreate.
 */
public abstract class Hilt_ConfirmaFragment extends BaseFragment {
    /**
     * Set before injecting, so when the same instance attaches again its fields keep their first
     * values.
     */
    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            DefaultApplication.getComponent().injectConfirmaFragment((ConfirmaFragment) this);
        }
    }
}
