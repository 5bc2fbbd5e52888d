/*
 * Maps one entry of the settings' social list through Gson keys name, type and link, all null
 * until set. type and link carry the special values named in the class comment, so readers compare
 * them as text before using link.
 */
package br.com.cyroto.radiopajeu.models.social;

import com.google.gson.annotations.SerializedName;

/**
 * A contact or social link of the radio. type "email" holds an address; a link "none" means the
 * radio has none.
 */
public class Social {

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("link")
    private String link = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
