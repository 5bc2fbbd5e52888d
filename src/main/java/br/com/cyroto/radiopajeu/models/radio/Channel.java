/*
 * Holds one channel's settings bound by Gson, each field to the key in its SerializedName, so
 * streaming_video maps to streamingVideo. Every field starts null, so a key missing from the input
 * leaves its getter returning null. main is a Boolean wrapper, so it can be null as well as true
 * or false.
 */
package br.com.cyroto.radiopajeu.models.radio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    @SerializedName("main")
    private Boolean main = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("rds")
    private String rds = null;

    /**
     * highStreams and lowStreams hold stream addresses as strings. Each getter returns the stored
     * list itself, so changes made through it also change this object.
     */
    @SerializedName("highStreams")
    private List<String> highStreams = null;

    @SerializedName("lowStreams")
    private List<String> lowStreams = null;

    @SerializedName("streaming_video")
    private String streamingVideo = null;

    public Boolean getMain() {
        return main;
    }

    public void setMain(Boolean main) {
        this.main = main;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRds() {
        return rds;
    }

    public void setRds(String rds) {
        this.rds = rds;
    }

    public List<String> getHighStreams() {
        return highStreams;
    }

    public void setHighStreams(List<String> highStreams) {
        this.highStreams = highStreams;
    }

    public List<String> getLowStreams() {
        return lowStreams;
    }

    public void setLowStreams(List<String> lowStreams) {
        this.lowStreams = lowStreams;
    }

    public String getStreamingVideo() {
        return streamingVideo;
    }

    public void setStreamingVideo(String streamingVideo) {
        this.streamingVideo = streamingVideo;
    }
}
