/*
 * Gson model of the host carried inside a Program. It is Serializable because Program is, and Java
 * serialisation fails on a nested field that is not.
 */
package br.com.cyroto.radiopajeu.models.programs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A program host (locutor).
 */
public class Host implements Serializable {

    /**
     * The value Program.hostId refers to.
     */
    @SerializedName("id")
    private Long id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Used as the API gives it; nothing here checks its form.
     */
    @SerializedName("picture")
    private String picture = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
