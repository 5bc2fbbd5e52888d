/*
 * Holds configuration values bound by Gson: version and link_file as strings, and modules_menu as
 * a nested object. Each starts null, so a missing key gives null from its getter.
 */
package br.com.cyroto.radiopajeu.models.radio;

import com.google.gson.annotations.SerializedName;

public class Configs {

    @SerializedName("version")
    private String version = null;

    @SerializedName("link_file")
    private String linkFile = null;

    /**
     * ConfigsModulesMenu declares no fields, so Gson keeps none of the contents of the
     * modules_menu object.
     */
    @SerializedName("modules_menu")
    private ConfigsModulesMenu modulesMenu = null;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLinkFile() {
        return linkFile;
    }

    public void setLinkFile(String linkFile) {
        this.linkFile = linkFile;
    }

    public ConfigsModulesMenu getModulesMenu() {
        return modulesMenu;
    }

    public void setModulesMenu(ConfigsModulesMenu modulesMenu) {
        this.modulesMenu = modulesMenu;
    }
}
