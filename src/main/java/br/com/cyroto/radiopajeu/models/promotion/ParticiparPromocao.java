/*
 * Gson-bound wrapper carrying one Participant under the JSON key participant; it stays null when
 * that key is absent or never set.
 */
package br.com.cyroto.radiopajeu.models.promotion;

import com.google.gson.annotations.SerializedName;

public class ParticiparPromocao {
    @SerializedName("participant")
    private Participant participant = null;

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }
}
