// Stand-in for a game world: blocks by coordinates, air until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<String, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public int getBlockTypeIdAt(int x, int y, int z) {
        return getBlockAt(x, y, z).getType().getId();
    }
}
