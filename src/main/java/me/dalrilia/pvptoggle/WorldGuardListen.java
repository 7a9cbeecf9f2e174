/*
 * Keeps Main's shared maps in step with WorldGuard regions and enforces the toggle on
 * player-versus-player hits. Joining seeds a player's entries, and each block-to-block move checks
 * the regions at the new position. The first move into a region stores the player's own setting in
 * Main.remember and replaces it with the region's PVP flag. A move out of all regions restores
 * that setting. Damage between two players is cancelled unless both have PvP on.
 */
package me.dalrilia.pvptoggle;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;

public class WorldGuardListen implements Listener {

    Main plugin;
    /**
     * Static and shared; it is reassigned from getWorldGuard on every move that changes block.
     */
    public static WorldGuardPlugin worldGuardPlugin;

    public WorldGuardListen(Main instance) {
        plugin = instance;
    }

    /**
     * Gets the WorldGuard plugin instance.
     * @return WorldGuardPlugin, or null if it is not loaded
     */
    public WorldGuardPlugin getWorldGuard() {
        // Returns null both when no plugin has this name and when it is not a WorldGuardPlugin.
        Plugin wgplugin = plugin.getServer().getPluginManager().getPlugin("WorldGuard");
        // WorldGuard may not be loaded
        if (!(wgplugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) wgplugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Only players with no entry, loaded in onEnable or kept from an earlier join, get the
        // config default, so an existing setting survives.
        if (!Main.pvp.containsKey(p.getName())) {
            Main.pvp.put(p.getName(), plugin.getConfig().getBoolean("pvp-enabled-by-default"));
        }
        // A stored true means the player was last seen inside a region. They are told how that
        // region's PvP is set by using their current pvp value, which still holds the region's
        // value.
        if(Main.inRegion.containsKey(p.getName())) {
            if(Main.inRegion.get(p.getName())) {
                if(Main.pvp.get(p.getName())) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("region-yes")));
                } else {
                    p.sendMessage(Main.format(plugin.getConfig().getString("region-no")));
                }
            }
        } else {
            // New players start as outside any region, so their first move into one triggers the
            // override.
            Main.inRegion.put(p.getName(), false);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if (Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            //only react when the player moves to another block
            if(e.getTo().getBlockX() != e.getFrom().getBlockX() || e.getTo().getBlockY() != e.getFrom().getBlockY() || e.getTo().getBlockZ() != e.getFrom().getBlockZ()) {
                Player p = e.getPlayer();

                //main worldguard code for detecting if player is in pvp flag region
                worldGuardPlugin = getWorldGuard();
                LocalPlayer localPlayer = worldGuardPlugin.wrapPlayer(p);
                Location loc = localPlayer.getLocation();
                RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                RegionQuery query = container.createQuery();
                ApplicableRegionSet set = query.getApplicableRegions(loc);
                //am not in a region
                if (set.size() == 0) {
                    // When leaving, the player is marked outside. If a value was stored on entry,
                    // it is put back and dropped. Example: pvp false, enter a PvP-allowed region,
                    // so remember=false and pvp=true; step out and pvp is false again.
                    Main.inRegion.replace(p.getName(), false);
                    //if player used to be in a region AKA remember is not null
                    if (Main.remember.get(p.getName()) != null) {
                        Main.pvp.put(p.getName(), Main.remember.get(p.getName()));
                        Main.remember.remove(p.getName());
                    }
                } else if (set.size() > 0) {
                    //only act when the player was not already in a region
                    if(!Main.inRegion.get(p.getName())) {
                        //If player is now in region
                        if (set.testState(localPlayer, Flags.PVP)) {
                            p.sendMessage(Main.format(plugin.getConfig().getString("region-yes")));
                            // The personal value is saved before being overwritten, and only on
                            // entry, so moving straight from one region into another keeps the
                            // first region's setting.
                            Main.remember.put(p.getName(), Main.pvp.get(p.getName()));
                            Main.pvp.replace(p.getName(), true);
                        } else if (!set.testState(localPlayer, Flags.PVP)) {
                            p.sendMessage(Main.format(plugin.getConfig().getString("region-no")));
                            Main.remember.put(p.getName(), Main.pvp.get(p.getName()));
                            Main.pvp.replace(p.getName(), false);
                        }
                    }
                    // Set on every move inside a region after the entry check, so the override
                    // runs once per stay.
                    Main.inRegion.replace(p.getName(), true);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerPvP(EntityDamageByEntityEvent e) {
        // Only hits where both the damager and the victim are players are checked.
        if(e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
            Player attacker = (Player) e.getDamager();
            Player victim = (Player) e.getEntity();
            // An attacker with PvP off is always blocked and gets no-pvp. The second check needs
            // the attacker's value to be true, so the two never both fire. Example: attacker true
            // and victim false gives other-pvp, while both true lets the damage through.
            if(!Main.pvp.get(attacker.getName())) {
                e.setCancelled(true);
                attacker.sendMessage(Main.format(plugin.getConfig().getString("no-pvp")));
            }
            if(Main.pvp.get(attacker.getName()) && !Main.pvp.get(victim.getName())) {
                e.setCancelled(true);
                attacker.sendMessage(Main.format(plugin.getConfig().getString("other-pvp")));
            }
        }
    }

}
