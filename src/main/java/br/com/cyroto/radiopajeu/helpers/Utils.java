/*
 * Static helpers for the screens: a connectivity check made before each request, blank-field
 * detection for forms, cutting AWS error text down to its message, and a share chooser that names
 * the radio stored in the session.
 */
package br.com.cyroto.radiopajeu.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.cyroto.radiopajeu.R;
import br.com.cyroto.radiopajeu.models.radio.Radio;

import com.google.android.material.textfield.TextInputEditText;

public class Utils {

    public static boolean internetIsConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as offline; isConnected also requires the network
        // to be usable right now.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Blank text (spaces only) counts as empty.
     */
    public static boolean isEmpty(TextInputEditText editText) {
        // Example: "   " trims to "" and counts as empty, as does null text.
        return editText.getText() == null || editText.getText().toString().trim().isEmpty();
    }

    /**
     * The AWS message without its " (Service: ...)" details, e.g. "User is not confirmed. ", the
     * form the screens compare with.
     */
    public static String formatException(Exception exception) {
        // valueOf turns a null message into "null", so indexOf never receives null.
        String message = String.valueOf(exception.getMessage());
        int details = message.indexOf("(Service");
        // Example: "User is not confirmed. (Service: X)" is cut just before "(Service", keeping
        // the trailing space; a message without it is returned whole.
        return details >= 0 ? message.substring(0, details) : message;
    }

    /**
     * Opens the share chooser with an invitation to listen to the radio.
     */
    public static void showShare(Context context, Sessao session) {
        Radio radio = session.getObject("RADIO", Radio.class);
        // Without a stored RADIO the app name fills both places in the text.
        String name = radio != null ? radio.getName() : context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Ouça a " + name + " pelo aplicativo " + context.getString(R.string.app_name) + "!");
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context, so
        // callers pass an activity.
        context.startActivity(Intent.createChooser(send, "Compartilhar"));
    }
}
