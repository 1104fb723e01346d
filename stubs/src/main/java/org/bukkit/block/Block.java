// Stand-in for a block of the game world: its material and the state that goes with it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockState state = new BlockState();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /** A sign gets four blank lines, a chest an empty inventory. */
    public void setType(Material type) {
        this.type = type;
        if (type == Material.SIGN || type == Material.SIGN_POST || type == Material.WALL_SIGN) {
            state = new Sign();
        } else if (type == Material.CHEST) {
            state = new Chest();
        } else {
            state = new BlockState();
        }
    }

    public BlockState getState() {
        return state;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    public boolean breakNaturally() {
        setType(Material.AIR);
        return true;
    }

    public Location getLocation() {
        return new Location(x, y, z);
    }

    public World getWorld() {
        return world;
    }
}
