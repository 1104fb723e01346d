// Stand-in for the game server's Listener: marks a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
