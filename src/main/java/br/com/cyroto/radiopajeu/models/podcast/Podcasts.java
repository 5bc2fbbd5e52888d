/*
 * Gson model of the podcast listing: the episodes and the categories they refer to by id arrive
 * together in one answer.
 */
package br.com.cyroto.radiopajeu.models.podcast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The radio's podcasts and their categories.
 */
public class Podcasts {

    /**
     * Has no setter; only Gson fills it, and it is null when the JSON leaves it out.
     */
    @SerializedName("podcasts")
    private List<Podcast> podcasts = null;

    @SerializedName("categories")
    private List<Category> categories = null;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
