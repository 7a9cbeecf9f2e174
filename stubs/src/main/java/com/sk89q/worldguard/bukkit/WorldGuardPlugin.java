// Stand-in for WorldGuard: the plug-in that the server registers under the name "WorldGuard".
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {

    /** Starts WorldGuard with no regions. */
    public WorldGuardPlugin() { WorldGuard.getInstance().setPlatform(new WorldGuardPlatform()); }

    public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player); }
}
