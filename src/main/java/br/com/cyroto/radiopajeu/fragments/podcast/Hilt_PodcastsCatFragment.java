/*
 * Base class for the podcast-category screen: on the first attach of an instance it hands itself
 * to the app component, so the screen's injected fields are set before its own onCreate runs.
 */
package br.com.cyroto.radiopajeu.fragments.podcast;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.cyroto.radiopajeu.fragments.BaseFragment;
import br.com.cyroto.radiopajeu.helpers.DefaultApplication;

/**
 * Injects PodcastsCatFragment's fields through the app's component when it is first attached,
 * before onCreate.
 */
public abstract class Hilt_PodcastsCatFragment extends BaseFragment {
    /**
     * Set before injecting so that a later re-attach of the same instance does not inject again.
     */
    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            // The cast holds because the screen extends this class; the component exists once
            // DefaultApplication.onCreate has run.
            DefaultApplication.getComponent().injectPodcastsCatFragment((PodcastsCatFragment) this);
        }
    }
}
