/*
 * Maps a wall post both ways: setters fill it as the body of AccessPlayClient.radioidPostsPost,
 * and Gson fills it from the posts JSON inside a Posts page. authorId has only a setter, so it is
 * written out but never read here. Every field starts null; timestamp is a boxed Long and stays
 * null when the JSON lacks it.
 */
package br.com.cyroto.radiopajeu.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * A wall post: type "text", "image" or "audio"; attachment is the uploaded file's link.
 */
public class Post {

    @SerializedName("authorId")
    private String authorId = null;

    @SerializedName("authorName")
    private String authorName = null;

    @SerializedName("authorPicture")
    private String authorPicture = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("content")
    private String content = null;

    /**
     * Nothing here ties attachment to type; a text post set up with an attachment keeps it.
     */
    @SerializedName("attachment")
    private String attachment = null;

    /**
     * Boxed so that a missing value reads as null, not zero; unboxing it into a long while null
     * throws.
     */
    @SerializedName("timestamp")
    private Long timestamp = null;

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPicture() {
        return authorPicture;
    }

    public void setAuthorPicture(String authorPicture) {
        this.authorPicture = authorPicture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
