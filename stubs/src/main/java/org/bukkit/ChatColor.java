// Stand-in for the game server's chat colours: each gives its colour code as text.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
