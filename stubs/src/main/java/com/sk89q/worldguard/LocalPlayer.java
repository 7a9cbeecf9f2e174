// Stand-in for WorldGuard: a server's player, as WorldGuard sees it.
package com.sk89q.worldguard;

import com.sk89q.worldedit.util.Location;

import org.bukkit.entity.Player;

public class LocalPlayer {

    private final Player player;

    public LocalPlayer(Player player) { this.player = player; }

    /** The block where the player stands now. */
    public Location getLocation() {
        org.bukkit.Location location = player.getLocation();
        // Whole block coordinates here; WorldGuard gives the exact position.
        return new Location(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
