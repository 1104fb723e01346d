// Stand-in for Towny's TownBlockType: what a plot is for.
package com.palmergames.bukkit.towny.object;

public enum TownBlockType {
    RESIDENTIAL, COMMERCIAL
}
