/*
 * Maps one promotion from JSON through Gson's @SerializedName keys into five strings, all null
 * until filled. endDate has a getter but no setter, so only deserialization ever fills it, while
 * the other four can also be set in code.
 */
package br.com.cyroto.radiopajeu.models.promotion;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion of the radio; endDate is shown as given.
 */
public class Promotion {

    /**
     * A string, unlike Programa's Long id.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("image")
    private String image = null;

    /**
     * Kept as text: nothing here parses or checks it, so its format is whatever the JSON holds.
     */
    @SerializedName("endDate")
    private String endDate = null;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEndDate() {
        return endDate;
    }
}
