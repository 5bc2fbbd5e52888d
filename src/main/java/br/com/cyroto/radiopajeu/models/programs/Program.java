/*
 * Gson model of one program in the weekly schedule, passed whole in a Bundle as a Serializable.
 * host is the full record for hostId and needs Host to be Serializable as well. Every field,
 * including the seven day flags, stays null when the JSON leaves it out.
 */
package br.com.cyroto.radiopajeu.models.programs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A program of the weekly schedule. startTime is "HH:MM"; each weekday flag says whether it airs
 * that day.
 */
public class Program implements Serializable {

    @SerializedName("id")
    private Long id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * "HH:MM" text sorts in time order only when zero-padded: "09:00" sorts before "10:00", but
     * "9:00" sorts after it.
     */
    @SerializedName("startTime")
    private String startTime = null;

    /**
     * Can be set while host is still null; setHost lets callers attach the full record later.
     */
    @SerializedName("hostId")
    private Long hostId = null;

    @SerializedName("host")
    private Host host = null;

    /**
     * A boxed Boolean: an absent day is null, and using it as a plain boolean throws
     * NullPointerException, so test with Boolean.TRUE.equals.
     */
    @SerializedName("mon")
    private Boolean mon = null;

    @SerializedName("tue")
    private Boolean tue = null;

    @SerializedName("wed")
    private Boolean wed = null;

    @SerializedName("thu")
    private Boolean thu = null;

    @SerializedName("fri")
    private Boolean fri = null;

    @SerializedName("sat")
    private Boolean sat = null;

    @SerializedName("sun")
    private Boolean sun = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public Long getHostId() {
        return hostId;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Returns the boxed flag, null included; the same holds for every day's getter below.
     */
    public Boolean getMon() {
        return mon;
    }

    public Boolean getTue() {
        return tue;
    }

    public Boolean getWed() {
        return wed;
    }

    public Boolean getThu() {
        return thu;
    }

    public Boolean getFri() {
        return fri;
    }

    public Boolean getSat() {
        return sat;
    }

    public Boolean getSun() {
        return sun;
    }
}
