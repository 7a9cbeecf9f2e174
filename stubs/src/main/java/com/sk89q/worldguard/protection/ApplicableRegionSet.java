// Stand-in for WorldGuard: the regions that hold a location.
package com.sk89q.worldguard.protection;

import java.util.List;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class ApplicableRegionSet {

    private final List<ProtectedCuboidRegion> regions;

    public ApplicableRegionSet(List<ProtectedCuboidRegion> regions) { this.regions = regions; }

    public int size() { return regions.size(); }

    /** False when one of the regions denies the flag, true otherwise. */
    public boolean testState(LocalPlayer subject, StateFlag flag) {
        // The subject and region priority are ignored here, unlike WorldGuard.
        return regions.stream().noneMatch(region -> region.getFlag(flag) == StateFlag.State.DENY);
    }
}
