// Stand-in for the Vault plug-in, which bridges plug-ins to the server's economy plug-in.
package net.milkbowl.vault;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
}
