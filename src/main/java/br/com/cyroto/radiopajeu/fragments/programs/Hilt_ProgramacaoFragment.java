/*
 * Base class for the schedule screen: on the first attach of an instance it hands itself to the
 * app component, so its injected fields are filled before onCreate.
 */
package br.com.cyroto.radiopajeu.fragments.programs;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.cyroto.radiopajeu.fragments.BaseFragment;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;

/**
 * Injects ProgramacaoFragment's fields through the app's component when it is first attached,
 * before onCreate.
 */
public abstract class Hilt_ProgramacaoFragment extends BaseFragment {
    /**
     * Per instance, set before the call, so a fragment re-attached later is not injected again.
     */
    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            // The cast holds only because the schedule screen extends this class; the component
            // comes from the application.
            DefaultApplication.getComponent().injectProgramacaoFragment((ProgramacaoFragment) this);
        }
    }
}
