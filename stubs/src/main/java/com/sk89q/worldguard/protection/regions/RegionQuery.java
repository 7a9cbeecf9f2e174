// Stand-in for WorldGuard: looks up the regions at a location.
package com.sk89q.worldguard.protection.regions;

import java.util.Collection;
import java.util.stream.Collectors;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

/**
 * Filters its given regions by containment, without WorldGuard's query cache.
 */
public class RegionQuery {

    private final Collection<ProtectedCuboidRegion> regions;

    public RegionQuery(Collection<ProtectedCuboidRegion> regions) { this.regions = regions; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        return new ApplicableRegionSet(regions.stream().filter(region -> region.contains(location)).collect(Collectors.toList()));
    }
}
