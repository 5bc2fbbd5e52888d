/*
 * Gson model of one episode as the API sends it; each field stays null when the JSON leaves it
 * out.
 */
package br.com.cyroto.radiopajeu.models.podcast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One podcast episode. categories holds the ids of the categories it is listed under; timestamp is
 * in milliseconds.
 */
public class Podcast {

    @SerializedName("title")
    private String title = null;

    /**
     * Used as given; no format is checked here.
     */
    @SerializedName("link")
    private String link = null;

    /**
     * A boxed Long so an absent timestamp stays null; DateUtils.toDate turns that null into the
     * epoch.
     */
    @SerializedName("timestamp")
    private Long timestamp = null;

    /**
     * Null when the JSON has no categories, so a lookup by category must treat null as no
     * categories.
     */
    @SerializedName("categories")
    private List<String> categories = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }
}
