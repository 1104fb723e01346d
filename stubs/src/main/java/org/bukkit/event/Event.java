// Stand-in for the game server's events: what the server hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
