// Stand-in for the game server's block state: what a block holds beside its material.
package org.bukkit.block;

public class BlockState {
}
