/*
 * Gson model that links a listener to one radio by the two ids, with the listener's name.
 */
package br.com.cyroto.radiopajeu.models.listener;

import com.google.gson.annotations.SerializedName;

/**
 * Registers a listener (id is the e-mail) with one radio.
 */
public class RadioListener {

    @SerializedName("id")
    private String id = null;

    /**
     * Together with id, says which radio the listener is linked to.
     */
    @SerializedName("radioId")
    private String radioId = null;

    /**
     * The name to be stored with the link.
     */
    @SerializedName("name")
    private String name = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
