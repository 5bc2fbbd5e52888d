/*
 * Shows dialogs through a lazily created singleton that tracks only the current progress dialog.
 * showProgress first closes any open one, then shows a non-cancelable dialog holding a spinner, so
 * at most one spinner is tracked; dismiss closes and forgets it. The message and question modals
 * are not tracked and close only through their own buttons.
 */
package br.com.cyroto.radiopajeu.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The app's one progress dialog and its message modals. showProgress replaces a progress dialog
 * still open; dismiss closes it.
 */
public class DialogModal {
    private static DialogModal instance;
    private Dialog progress;

    public static DialogModal getInstance() {
        // Created on first use and kept for the rest of the process, together with any progress
        // dialog it tracks.
        if (instance == null) instance = new DialogModal();
        return instance;
    }

    public void showProgress(Context context) {
        dismiss();
        progress = new Dialog(context);
        progress.setContentView(new ProgressBar(context));
        // Back presses and outside taps cannot close it; only dismiss or a later showProgress
        // does.
        progress.setCancelable(false);
        progress.show();
    }

    public void showProgress(Context context, String message) {
        showProgress(context);
        progress.setTitle(message);
    }

    public void dismiss() {
        // Works when nothing is open, and progress becomes null either way, so a second dismiss
        // does nothing.
        if (progress != null && progress.isShowing()) progress.dismiss();
        progress = null;
    }

    public void showModal(Context context, String message) {
        showModal(context, message, null);
    }

    /**
     * A message with an OK button; callback, when given, runs its onOk on that button.
     */
    public void showModal(Context context, String message, CallbackBtn callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (d, w) -> {
                    if (callback != null) callback.onOk();
                })
                .show();
    }

    /**
     * A question with confirm and cancel buttons.
     */
    public void showDialog(Context context, String title, String message, String ok, String cancel, CallbackBtn callback) {
        // callback must not be null here, unlike showModal, since both buttons call it directly.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (d, w) -> callback.onOk())
                .setNegativeButton(cancel, (d, w) -> callback.onNot())
                .show();
    }

    public interface CallbackBtn {
        void onOk();

        /**
         * Does nothing by default, so callers that care only about the confirm button implement
         * onOk alone.
         */
        default void onNot() {
        }
    }
}
