/*
 * Holds color settings as plain strings, with Gson binding each field to its JSON key. The keys
 * degrade-bottom and degrade-top contain hyphens, which Java names cannot, so their annotations
 * map them to degradeBottom and degradeTop. No value is parsed or checked here, and any absent key
 * leaves its field null.
 */
package br.com.cyroto.radiopajeu.models.radio;

import com.google.gson.annotations.SerializedName;

public class Color {

    @SerializedName("bg")
    private String bg = null;

    @SerializedName("degrade-bottom")
    private String degradeBottom = null;

    @SerializedName("degrade-top")
    private String degradeTop = null;

    @SerializedName("fonts")
    private String fonts = null;

    @SerializedName("icons")
    private String icons = null;

    @SerializedName("menu")
    private String menu = null;

    @SerializedName("player")
    private String player = null;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getDegradeBottom() {
        return degradeBottom;
    }

    public void setDegradeBottom(String degradeBottom) {
        this.degradeBottom = degradeBottom;
    }

    public String getDegradeTop() {
        return degradeTop;
    }

    public void setDegradeTop(String degradeTop) {
        this.degradeTop = degradeTop;
    }

    public String getFonts() {
        return fonts;
    }

    public void setFonts(String fonts) {
        this.fonts = fonts;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }
}
