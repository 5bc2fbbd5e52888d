/*
 * Base for the app's fragments. onCreateView takes the subclass's layout from setFragmentView and
 * lets the hosting MainActivity recolour the text under parent_view. onDestroyView drops pending
 * requests held in disposables.
 */
package br.com.cyroto.radiopajeu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.activities.MainActivity;
import br.com.cyroto.radiopajeu.views.DialogModal;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    public DialogModal dialogModal = DialogModal.getInstance();
    /**
     * Requests in flight, ended with the view that shows their answers.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = setFragmentView(inflater, container, savedInstanceState);
        View contentView = v.findViewById(R.id.parent_view);

        if (contentView != null) {
            // Recolouring only runs when the layout contains a view with ID parent_view. That view
            // must be a ViewGroup because of the cast, and the fragment must be hosted by a
            // MainActivity.
            getParent().deepChangeTextColor((ViewGroup) contentView);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // clear disposes every subscription, but the container stays reusable. Requests added
        // after the view is recreated are therefore still tracked.
        disposables.clear();
        super.onDestroyView();
    }

    public abstract View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public MainActivity getParent() {
        // The cast assumes the host is a MainActivity. It fails with a ClassCastException under
        // any other activity, and the result is null while the fragment is detached.
        return (MainActivity) getActivity();
    }

    public void onBackPressedOnFrag(){
        getParent().getSupportFragmentManager().popBackStack();
    }
}
