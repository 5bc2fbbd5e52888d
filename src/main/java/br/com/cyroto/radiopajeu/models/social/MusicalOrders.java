/*
 * Pairs a Listener with a Music object under the JSON keys listener and music, for Gson to read or
 * write. Both stay null unless set or present in the input.
 */
package br.com.cyroto.radiopajeu.models.social;

import br.com.cyroto.radiopajeu.models.listener.Listener;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusicalOrders {

    @SerializedName("listener")
    @Expose
    private Listener listener;

    @SerializedName("music")
    @Expose
    private Music music;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }
}
