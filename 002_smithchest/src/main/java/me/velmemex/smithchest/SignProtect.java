/*
 * Guards SmithChest signs against breaking. On each block break it checks for a sign whose first
 * line reads [SmithChest] and whose fourth line names an owner. Unless the player is allowed, it
 * cancels the break and sends a message. Signs with a blank fourth line are not guarded.
 */
package me.velmemex.smithchest;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SignProtect implements Listener {

	private final SmithChest plugin;

	public SignProtect(SmithChest plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onSignBreak(BlockBreakEvent event) {
		String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
		Player player = event.getPlayer();

		if (event.getBlock() != null
				&& (event.getBlock().getType().equals(Material.SIGN)
						|| event.getBlock().getType().equals(Material.SIGN_POST) || event.getBlock().getType()
						.equals(Material.WALL_SIGN))) {
			Sign sign = (Sign) event.getBlock().getState();
			String line3 = sign.getLine(3);

			// getLine(3) is the fourth line, which SignValid fills with the creator's name, or
			// with Blacksmith for admin signs.
			if ((sign.getLine(0).equalsIgnoreCase("[SmithChest]") && !sign
					.getLine(3).isEmpty())) {
				// Only the owner named on line 4 or privileged players may break the sign
				if (player.getName().equalsIgnoreCase(line3)
						|| player.hasPermission("SmithChest.destroy")
						|| player.isOp()) {
					player.sendMessage(Prefix + "You destroyed SmithChest Sign!");
				} else {
					event.setCancelled(true);
					player.sendMessage(Prefix
							+ "You don't have permission to destroy this sign!");
				}
			}
		}
	}
}
