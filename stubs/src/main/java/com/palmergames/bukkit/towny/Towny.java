// Stand-in for the Towny plug-in: it holds the towns' plots.
package com.palmergames.bukkit.towny;

import org.bukkit.plugin.java.JavaPlugin;

public class Towny extends JavaPlugin {
    private final TownyUniverse universe = new TownyUniverse();

    public TownyUniverse getTownyUniverse() {
        return universe;
    }
}
