// Stand-in for WorldGuard: a region of the blocks between two corners, both included.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class ProtectedCuboidRegion {

    private final int[] corner, otherCorner;
    private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

    /**
     * Takes no id here, unlike WorldGuard, whose constructor takes the region id first.
     */
    public ProtectedCuboidRegion(int[] corner, int[] otherCorner) {
        this.corner = corner;
        this.otherCorner = otherCorner;
    }

    public boolean contains(Location location) {
        double[] point = {location.getX(), location.getY(), location.getZ()};
        return IntStream.range(0, 3).allMatch(i -> point[i] >= Math.min(corner[i], otherCorner[i]) && point[i] <= Math.max(corner[i], otherCorner[i]));
    }

    public StateFlag.State getFlag(StateFlag flag) { return flags.get(flag); }

    public void setFlag(StateFlag flag, StateFlag.State value) { flags.put(flag, value); }
}
