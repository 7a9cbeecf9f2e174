/*
 * Plugin entry point that keeps per-player PvP state in three static maps keyed by player name and
 * persists them through DataManager. On enable it picks the WorldGuard-aware or the standard
 * command executor and listener, depending on whether WorldGuard is present, and loads saved
 * entries into the maps. It then wipes those sections from the data file. On disable it writes the
 * maps back under pvp-status, region-status and remember-status, so the file only carries state
 * from one shutdown to the next start.
 */
package me.dalrilia.pvptoggle;

import java.util.HashMap;
import java.util.Map;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Created in onEnable and used for every read and write of saved player state, so it is null
     * until onEnable runs.
     */
    public DataManager pvpData;

    /**
     * Current PvP toggle per player name; true means the player has PvP on.
     */
    public static Map<String, Boolean> pvp = new HashMap<>();
    /**
     * True while the player's last checked position was inside at least one WorldGuard region.
     */
    public static Map<String, Boolean> inRegion = new HashMap<>();
    /**
     * Holds a player's pvp value from just before entering a region, so it can be restored on
     * leaving; an entry exists only while such a value is waiting.
     */
    public static Map<String, Boolean> remember = new HashMap<>();

    /**
     * Turns '&' color codes into chat colors, so "&aHi" becomes "Hi" in green.
     */
    public static String format(String format) { return ChatColor.translateAlternateColorCodes('&', format); }

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(format("&f[&4&lP&c&lv&4&lP&f] &aGetting player preferences..."));
        getConfig();
        this.saveDefaultConfig();

        pvpData = new DataManager(this);

        if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            getCommand("pvp").setExecutor(new WorldGuardExec(this));
            getServer().getPluginManager().registerEvents(new WorldGuardListen(this), this);
            // Each saved key is a player name and each value a boolean; the cast relies on the
            // file having been written by saveData.
            if(pvpData.getConfig().contains("pvp-status")) {
                pvpData.getConfig().getConfigurationSection("pvp-status").getKeys(false).forEach(key -> {
                    pvp.put(key, (Boolean) pvpData.getConfig().get("pvp-status." + key));
                });
            }
            if(pvpData.getConfig().contains("region-status")) {
                pvpData.getConfig().getConfigurationSection("region-status").getKeys(false).forEach(key -> {
                    inRegion.put(key, (Boolean) pvpData.getConfig().get("region-status." + key));
                });
            }
            if(pvpData.getConfig().contains("remember-status")) {
                pvpData.getConfig().getConfigurationSection("remember-status").getKeys(false).forEach(key -> {
                    remember.put(key, (Boolean) pvpData.getConfig().get("remember-status." + key));
                });
            }
        }
        //if WorldGuard is not installed
        else {
            getCommand("pvp").setExecutor(new StandardExec(this));
            getServer().getPluginManager().registerEvents(new StandardListen(this), this);
            if(pvpData.getConfig().contains("pvp-status")) {
                pvpData.getConfig().getConfigurationSection("pvp-status").getKeys(false).forEach(key -> {
                    pvp.put(key, (Boolean) pvpData.getConfig().get("pvp-status." + key));
                });
            }
        }

        /**
         * Just clearing those sections of the config and then saving
         * just to get rid of old player data to not leave that in there
         */
        pvpData.getConfig().set("pvp-status", null);
        pvpData.getConfig().set("region-status", null);
        pvpData.getConfig().set("remember-status", null);
        pvpData.saveConfig();

        int pluginId = 7799;
        new Metrics(this, pluginId);
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(format("&f[&4&lP&c&lv&4&lP&f] &cSaving player preferences..."));
        // Skips the write when both pvp and inRegion are empty, which leaves the data file with
        // the sections that onEnable cleared.
        if(!pvp.isEmpty() || !inRegion.isEmpty()) {
            saveData();
        }
    }

    /**
     * Writes every entry of the three maps under its section and saves once at the end; for
     * example, a pvp entry player1=true becomes pvp-status.player1: true.
     */
    public void saveData() {
        for(Map.Entry<String, Boolean> entry : pvp.entrySet()) {
            pvpData.getConfig().set("pvp-status." + entry.getKey(), entry.getValue());
        }
        for(Map.Entry<String, Boolean> entry : inRegion.entrySet()) {
            pvpData.getConfig().set("region-status." + entry.getKey(), entry.getValue());
        }
        for(Map.Entry<String, Boolean> entry : remember.entrySet()) {
            pvpData.getConfig().set("remember-status." + entry.getKey(), entry.getValue());
        }
        pvpData.saveConfig();
    }

}
