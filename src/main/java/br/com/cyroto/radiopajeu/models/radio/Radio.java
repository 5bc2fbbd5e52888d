/*
 * Maps the radio's JSON record through Gson into three strings that start null. location has no
 * setter, so only deserialization fills it; AWSServices.loadRadio stores the whole object in the
 * session under RADIO.
 */
package br.com.cyroto.radiopajeu.models.radio;

import com.google.gson.annotations.SerializedName;

/**
 * The radio itself: name, location and logo URL.
 */
public class Radio {

    @SerializedName("name")
    private String name = null;

    @SerializedName("location")
    private String location = null;

    @SerializedName("logo")
    private String logo = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
