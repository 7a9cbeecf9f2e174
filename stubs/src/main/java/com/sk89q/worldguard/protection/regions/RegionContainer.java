// Stand-in for WorldGuard: the regions of the world, by id.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegionContainer {

    private final Map<String, ProtectedCuboidRegion> regions = new LinkedHashMap<>();

    /**
     * One map for all worlds, unlike WorldGuard.
     */
    public void addRegion(String id, ProtectedCuboidRegion region) { regions.put(id, region); }

    public RegionQuery createQuery() { return new RegionQuery(regions.values()); }
}
