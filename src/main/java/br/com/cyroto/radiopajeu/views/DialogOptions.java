/*
 * Shows a modal list dialog whose entries come from an ordered map and hands the tapped entry's
 * key, not its label, to a callback.
 */
package br.com.cyroto.radiopajeu.views;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A list of options in the map's order; the tapped option's key goes to the callback.
 */
public class DialogOptions {

    public void showModal(Context context, String title, String subtitle, LinkedHashMap<Integer, String> options, CallbackOption callback) {
        // Keys and labels are both read in the map's iteration order, so the tapped position maps
        // back to its key: with keys 7 then 3, tapping the second entry sends 3.
        List<Integer> keys = new ArrayList<>(options.keySet());
        new AlertDialog.Builder(context)
                .setTitle(subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle)
                .setItems(options.values().toArray(new String[0]), (d, which) -> callback.onOption(keys.get(which)))
                .setNegativeButton("Cancelar", null)
                .show();
    }

    public interface CallbackOption {
        void onOption(Integer key);
    }
}
