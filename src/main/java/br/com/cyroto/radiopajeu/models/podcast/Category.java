/*
 * Gson model of one podcast category. Its id is the value Podcast.categories lists, so a
 * category's episodes are those whose list contains this id.
 */
package br.com.cyroto.radiopajeu.models.podcast;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A podcast category. Serializable, as it travels in a Bundle.
 */
public class Category implements Serializable {

    /**
     * The key that Podcast.categories refers to.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
