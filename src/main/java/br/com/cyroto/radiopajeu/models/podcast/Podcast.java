package br.com.cyroto.radiopajeu.models.podcast;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One podcast episode. categories holds the ids of the categories it is listed under; timestamp is in milliseconds.
 */
public class Podcast {

    @SerializedName("id")
    private String id = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("link")
    private String link = null;

    @SerializedName("image")
    private String image = null;

    @SerializedName("timestamp")
    private Long timestamp = null;

    @SerializedName("categories")
    private List<String> categories = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
