/*
 * Gson model of a favorite-program record linking a listenerId and radioId to a program, with a
 * date and a name. It can hold a single Program and a Programs list, each null when its key is
 * absent.
 */
package br.com.cyroto.radiopajeu.models.programs;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class FavoriteProgram {
    @SerializedName("listenerId")
    private String listenerId = null;

    @SerializedName("radioId")
    private String radioId = null;

    @SerializedName("program")
    private Program program = null;

    /**
     * BigDecimal takes the JSON number exactly as sent, with no rounding through double.
     */
    @SerializedName("date")
    private BigDecimal date = null;

    @SerializedName("name")
    private String name = null;

    /**
     * The key programns must match the JSON spelling exactly, so renaming it breaks parsing of
     * that field.
     */
    @SerializedName("programns")
    private Programs programns = null;

    public String getListenerId() {
        return listenerId;
    }

    public void setListenerId(String listenerId) {
        this.listenerId = listenerId;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public BigDecimal getDate() {
        return date;
    }

    public void setDate(BigDecimal date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Programs getProgramns() {
        return programns;
    }

    public void setProgramns(Programs programns) {
        this.programns = programns;
    }
}
