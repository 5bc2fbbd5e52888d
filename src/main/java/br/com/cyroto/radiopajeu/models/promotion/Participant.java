/*
 * Carries a promotion participant for Gson, each field bound by @SerializedName to the JSON key of
 * the same name and starting null. promotionId and phone have setters but no getters, so they are
 * filled in code to be sent and never read back here.
 */
package br.com.cyroto.radiopajeu.models.promotion;

import com.google.gson.annotations.SerializedName;

/**
 * A listener taking part in a promotion; listenerId is the e-mail.
 */
public class Participant {

    /**
     * The key stays fixed through this annotation even if the Java field is renamed.
     */
    @SerializedName("promotionId")
    private String promotionId = null;

    @SerializedName("listenerId")
    private String listenerId = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("phone")
    private String phone = null;

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getListenerId() {
        return listenerId;
    }

    public void setListenerId(String listenerId) {
        this.listenerId = listenerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
