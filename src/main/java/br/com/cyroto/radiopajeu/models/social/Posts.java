/*
 * Wraps the list under the JSON key posts that AccessPlayClient.radioidPostsGet returns; it is
 * null, not empty, when the key is absent.
 */
package br.com.cyroto.radiopajeu.models.social;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of wall posts, newest first.
 */
public class Posts {

    @SerializedName("posts")
    private List<Post> posts = null;

    public List<Post> getPosts() {
        return posts;
    }
}
