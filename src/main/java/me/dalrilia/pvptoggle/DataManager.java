/*
 * Gives every caller the same YamlConfiguration, so edits made through getConfig stay only in
 * memory until saveConfig writes the whole tree to data.yml; a failed write is rethrown unchecked.
 */
package me.dalrilia.pvptoggle;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The store of player preferences: data.yml in the plug-in's data folder, loaded when this is
 * created and written by saveConfig.
 */
public class DataManager {

    private final File file;
    private final YamlConfiguration config;

    public DataManager(Main plugin) {
        file = new File(plugin.getDataFolder(), "data.yml");
        // A data.yml that does not exist yet loads as an empty configuration.
        config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
