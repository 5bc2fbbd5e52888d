/*
 * Maps a radio's settings JSON through Gson into strings, the channel, advert and social lists and
 * a Color object. AWSServices.loadRadio stores it under SETTINGS, and PlayerStreaming.play reads
 * it back to pick its stream. Every field starts null, so a key missing from the JSON leaves its
 * list null rather than empty.
 */
package br.com.cyroto.radiopajeu.models.radio;

import br.com.cyroto.radiopajeu.models.social.Social;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app settings of one radio: logo file, announcement, RSS link, channels, adverts, social links
 * and colours.
 */
public class Settings {

    @SerializedName("radioId")
    private String radioId = null;

    @SerializedName("logo")
    private String logo = null;

    @SerializedName("announcement")
    private String announcement = null;

    @SerializedName("rss")
    private String rss = null;

    /**
     * Must hold at least one channel whose highStreams has at least one entry:
     * PlayerStreaming.play takes the first of each, and an empty or null list makes starting
     * playback throw.
     */
    @SerializedName("channels")
    private List<Channel> channels = null;

    /**
     * Like announcement and color, it has only a getter, so only deserialization fills it.
     */
    @SerializedName("adverts")
    private List<Advert> adverts = null;

    @SerializedName("social")
    private List<Social> social = null;

    @SerializedName("color")
    private Color color = null;

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getRss() {
        return rss;
    }

    public void setRss(String rss) {
        this.rss = rss;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    public List<Social> getSocial() {
        return social;
    }

    public void setSocial(List<Social> social) {
        this.social = social;
    }

    public Color getColor() {
        return color;
    }
}
