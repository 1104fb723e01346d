// Stand-in for Towny's TownyUniverse: town plots kept per 16x16 cell of the world; a cell with no
// plot is wilderness.
package com.palmergames.bukkit.towny;

import java.util.HashMap;
import java.util.Map;

import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownBlockType;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class TownyUniverse {
    private final Map<String, TownBlock> plots = new HashMap<>();

    private static String cell(int x, int z) {
        return Math.floorDiv(x, 16) + "," + Math.floorDiv(z, 16);
    }

    /** Makes the cell holding x, z a plot of that type. */
    public void setTownBlock(int x, int z, TownBlockType type) {
        plots.put(cell(x, z), new TownBlock(type));
    }

    public boolean isWilderness(Block block) {
        return getTownBlock(block.getLocation()) == null;
    }

    /** The plot holding the location, or null in the wilderness. */
    public TownBlock getTownBlock(Location location) {
        return plots.get(cell(location.getBlockX(), location.getBlockZ()));
    }
}
