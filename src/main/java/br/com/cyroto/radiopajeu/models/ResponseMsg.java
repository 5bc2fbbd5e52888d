/*
 * Gson holder for the status and message the API returns when it answers a write call.
 */
package br.com.cyroto.radiopajeu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the API's write calls; status is "success" when the call was accepted.
 */
public class ResponseMsg {

    @SerializedName("status")
    private String status = null;

    /**
     * Text for the listener; PromocoesPagerFragment shows it as received.
     */
    @SerializedName("message")
    private String message = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
