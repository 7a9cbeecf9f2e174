/*
 * Cancels damage between two players when either has a false entry in the shared Main.pvp map,
 * which is keyed by player name and filled on join from the pvp-enabled-by-default setting. The
 * attacker is checked first and is the only one told why, with a message from the plug-in's config
 * passed through Main.format.
 */
package me.dalrilia.pvptoggle;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Join defaults and hit blocking without WorldGuard, whose classes it must not touch.
 */
public class StandardListen implements Listener {

    Main plugin;

    public StandardListen(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A returning name keeps its stored toggle; only unknown names get the config default.
        if (!Main.pvp.containsKey(p.getName())) {
            Main.pvp.put(p.getName(), plugin.getConfig().getBoolean("pvp-enabled-by-default"));
        }
    }

    @EventHandler
    public void onPlayerPvP(EntityDamageByEntityEvent e) {
        if(e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
            Player attacker = (Player) e.getDamager();
            Player victim = (Player) e.getEntity();
            // With both off, only no-pvp is sent, because the attacker's entry is checked first.
            if(!Main.pvp.get(attacker.getName())) {
                e.setCancelled(true);
                attacker.sendMessage(Main.format(plugin.getConfig().getString("no-pvp")));
            }
            else if(!Main.pvp.get(victim.getName())) {
                e.setCancelled(true);
                attacker.sendMessage(Main.format(plugin.getConfig().getString("other-pvp")));
            }
        }
    }

}
