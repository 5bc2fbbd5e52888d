/*
 * Shows a list dialog of three choices and maps the tapped index to one callback method: 0 text, 1
 * image, anything else audio.
 */
package br.com.cyroto.radiopajeu.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks which kind of post to create: text, image or audio.
 */
public class DialogNovoPost {

    public void showModal(Context context, CallbackBtn callback) {
        new AlertDialog.Builder(context)
                .setTitle("Novo post")
                .setItems(new String[]{"Texto", "Imagem", "Áudio"}, (d, which) -> {
                    // Indexes follow the order of the items array, so adding or reordering items
                    // needs this chain changed to match.
                    if (which == 0) callback.onText();
                    else if (which == 1) callback.onImage();
                    else callback.onAudio();
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    public interface CallbackBtn {
        void onText();

        void onImage();

        void onAudio();
    }
}
