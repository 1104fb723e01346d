// Stand-in for the game server's Bukkit class: the one server, set when a stand-in Server is made.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
