/*
 * Gson model of a listener's profile as read from the API. familyName and phoneNumber have getters
 * only, so they can be filled by Gson but never set in code.
 */
package br.com.cyroto.radiopajeu.models.listener;

import com.google.gson.annotations.SerializedName;

/**
 * A listener of the radio as the API keeps it; the id is the listener's e-mail.
 */
public class Listener {

    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("familyName")
    private String familyName = null;

    /**
     * Kept as the API sends it; no format is checked here.
     */
    @SerializedName("phoneNumber")
    private String phoneNumber = null;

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

    public String getFamilyName() {
        return familyName;
    }

    /**
     * Null when the API leaves the field out.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
