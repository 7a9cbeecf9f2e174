// Stand-in for Bukkit: the base of a plug-in, with its data folder plugins/<name>/, its
// config.yml and the commands that its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private URLClassLoader loader;
    private final Map<String, Command> commands = new HashMap<>();
    private YamlConfiguration config;
    private boolean enabled;

    /** The server calls this with the plugin.yml and the jar's loader. */
    public void init(YamlConfiguration description, URLClassLoader loader) {
        name = description.getString("name");
        this.loader = loader;
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            // Aliases, usage and permissions from plugin.yml are not read here.
            declared.getKeys(false).forEach(command -> commands.put(command, new Command(command)));
        }
    }

    public String getName() { return name; }

    public Server getServer() { return Bukkit.getServer(); }

    public File getDataFolder() { return new File("plugins", name); }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        // Runs onEnable or onDisable even when the state is unchanged; Bukkit skips the call then.
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Command getCommand(String name) { return commands.get(name); }

    /** The data folder's config.yml, with the jar's config.yml as defaults. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
            // Throws when the jar has no config.yml; Bukkit then loads the file without defaults.
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8)));
        }
        return config;
    }

    /** Copies the jar's config.yml into the data folder when it is not there. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = loader.getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
