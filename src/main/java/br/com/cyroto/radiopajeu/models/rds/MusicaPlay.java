/*
 * Maps one RDS song entry whose JSON keys titulo and interprete carry the title and artist. Both
 * start null, and interprete has no setter, so only deserialization fills it.
 */
package br.com.cyroto.radiopajeu.models.rds;

import com.google.gson.annotations.SerializedName;

/**
 * A song of the RDS feed: title and artist.
 */
public class MusicaPlay {

    @SerializedName("titulo")
    private String titulo = null;

    @SerializedName("interprete")
    private String interprete = null;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getInterprete() {
        return interprete;
    }
}
