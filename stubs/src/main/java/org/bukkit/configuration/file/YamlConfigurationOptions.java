// Stand-in for Bukkit: how a YamlConfiguration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    boolean copyDefaults;

    /**
     * Ignored here; Bukkit writes it atop the file.
     */
    public YamlConfigurationOptions header(String value) { return this; }

    /** With true, save writes the defaults beside the values that are set. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
