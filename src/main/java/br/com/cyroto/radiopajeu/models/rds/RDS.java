/*
 * Holds two song entries bound by Gson, musica_play and musica_next, both typed MusicaPlay. The
 * Expose marks take effect only when the Gson instance is built to require them.
 */
package br.com.cyroto.radiopajeu.models.rds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RDS {

    @SerializedName("musica_play")
    @Expose
    private MusicaPlay musicaPlay;

    @SerializedName("musica_next")
    @Expose
    private MusicaPlay musicaNext;

    public MusicaPlay getMusicaPlay() {
        return musicaPlay;
    }

    public void setMusicaPlay(MusicaPlay musicaPlay) {
        this.musicaPlay = musicaPlay;
    }

    public MusicaPlay getMusicaNext() {
        return musicaNext;
    }

    public void setMusicaNext(MusicaPlay musicaNext) {
        this.musicaNext = musicaNext;
    }
}
