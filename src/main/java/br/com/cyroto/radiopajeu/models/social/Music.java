package br.com.cyroto.radiopajeu.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * A requested song.
 */
public class Music {

    @SerializedName("name")
    private String name = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
