/*
 * Gson model of a check reply with an isListener flag and a status string; keys absent from the
 * JSON keep the defaults false and null.
 */
package br.com.cyroto.radiopajeu.models;

import com.google.gson.annotations.SerializedName;

public class ResponseCheck {

    @SerializedName("isListener")
    private Boolean isListener = false;

    @SerializedName("status")
    private String status = null;

    public Boolean getListener() {
        return isListener;
    }

    public void setListener(Boolean listener) {
        isListener = listener;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
