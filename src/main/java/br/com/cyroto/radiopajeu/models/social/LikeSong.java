/*
 * Carries a song reaction for Gson: a radio id, a song name, a Boolean flag under the key like,
 * and the Listener involved, with JSON keys equal to the field names. No field has an initializer
 * or check, so anything unset stays null, and like can be null as well as true or false.
 */
package br.com.cyroto.radiopajeu.models.social;

import br.com.cyroto.radiopajeu.models.listener.Listener;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeSong {

    @SerializedName("radioId")
    @Expose
    private String radioId;

    @SerializedName("nameMusic")
    @Expose
    private String nameMusic;

    @SerializedName("like")
    @Expose
    private Boolean like;

    @SerializedName("listener")
    @Expose
    private Listener listener;

    public Boolean getLike() {
        return like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getNameMusic() {
        return nameMusic;
    }

    public void setNameMusic(String nameMusic) {
        this.nameMusic = nameMusic;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }
}
