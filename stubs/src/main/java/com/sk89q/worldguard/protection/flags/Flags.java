// Stand-in for WorldGuard: the flags that regions can set.
package com.sk89q.worldguard.protection.flags;

public final class Flags {

    public static final StateFlag PVP = new StateFlag();
}
