/*
 * Maps one advert of the settings JSON through Gson keys local, type, link and valueAndroid, all
 * starting null. valueAndroid has only a getter, so just deserialization fills it, while the other
 * three can also be set in code.
 */
package br.com.cyroto.radiopajeu.models.radio;

import com.google.gson.annotations.SerializedName;

/**
 * An advert: where it shows (local "player" or "home"), its type ("image"), the image for Android
 * and the link it opens.
 */
public class Advert {

    /**
     * Plain text with no enum behind it, so readers must compare it as a string.
     */
    @SerializedName("local")
    private String local = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("link")
    private String link = null;

    @SerializedName("valueAndroid")
    private String valueAndroid = null;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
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

    public String getValueAndroid() {
        return valueAndroid;
    }
}
