// Stand-in for Towny's TownBlock: one plot of a town.
package com.palmergames.bukkit.towny.object;

public class TownBlock {
    private final TownBlockType type;

    public TownBlock(TownBlockType type) {
        this.type = type;
    }

    public TownBlockType getType() {
        return type;
    }
}
