// Stand-in for WorldGuard: the running instance and its platform.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

/**
 * One shared instance; its platform stays null until set.
 */
public final class WorldGuard {

    private static final WorldGuard instance = new WorldGuard();
    private WorldGuardPlatform platform;

    public static WorldGuard getInstance() { return instance; }

    public WorldGuardPlatform getPlatform() { return platform; }

    public void setPlatform(WorldGuardPlatform platform) { this.platform = platform; }
}
