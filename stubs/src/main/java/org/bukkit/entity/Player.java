// Stand-in for a player on the game server: name, op flag and granted permission nodes. Chat sent
// to the player is shown on the stand-in server's console as "NAME: message", without colour codes.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

public class Player {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    /** Ops hold every node, as the server grants undeclared permissions to ops. */
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message.replaceAll("\u00a7.", ""));
    }
}
