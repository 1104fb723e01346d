/*
 * Handles repairs at SmithChest signs. A player who clicks a [SmithChest] sign with an item in
 * hand must pass a permission check and the optional fire and anvil searches. Itemfix maps the
 * item's material to a repair material id and count, and Cdur checks damage, price, the chest
 * below the sign and the buyer's balance. Repair then moves money, resets durability and takes
 * materials out of the chest through remove. Signs owned by Blacksmith are admin signs: they need
 * no chest, take no materials and pay nobody.
 */
package me.velmemex.smithchest;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SmithChestRepair implements Listener {

	private final SmithChest plugin;

	public SmithChestRepair(SmithChest plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerAction(PlayerInteractEvent event) {
		String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
		Player player = event.getPlayer();

		if (SmithChest.economy != null) {
			// A held item is required, so clicking with an empty hand does nothing; the block type
			// check is what makes the Sign cast below hold.
			if (event.getItem() != null && event.getClickedBlock() != null
					&& (event.getClickedBlock().getType().equals(Material.SIGN)
							|| event.getClickedBlock().getType().equals(Material.SIGN_POST)
							|| event.getClickedBlock().getType().equals(Material.WALL_SIGN))) {
				Sign sign = (Sign) event.getClickedBlock().getState();
				if (sign.getLine(0).equalsIgnoreCase("[SmithChest]")) {
					String line1 = sign.getLine(1);
					String line2 = sign.getLine(2);
					String owner = sign.getLine(3);
					ItemStack i = event.getItem();
					Block block = event.getClickedBlock();
					
					if (player.hasPermission("SmithChest.use") || player.isOp()) {	
						// The fire search runs first and the anvil search only when fire is found,
						// so a player sees at most one missing-block message.
						if (isFire(block, player) && isAnvil(block, player)) {
							Itemfix(player, line1, line2, owner, i, block);
						}
					} else {
						player.sendMessage(Prefix
								+ "You don't have permission to repair this item!");
					}
				}
			}
		} else {
			player.sendMessage(Prefix + "No vault plugin detected!");
		}
	}

	/**
	 * Accepts the item only when its material name contains the uppercased second line, e.g.
	 * IRON_S matches IRON_SWORD. The branches test material words in a fixed order and the first
	 * hit decides the repair material, so reordering them changes which config key is used. An
	 * item matching none of them is ignored without a message.
	 */
	public void Itemfix(Player player, String line1, String line2,
			String owner, ItemStack i, Block block) {
		String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
		int mul;
		String type;
		int item;	
		if (i.getType() != null) {
			if (i.getType().toString().contains(line1.toUpperCase())) {
				if (i.getType().toString().contains("WOOD")) {
					mul = 1;
					type = "wood";
					item = plugin.getConfig().getInt("RepairItem.Wood");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("STONE")) {
					mul = 1;
					type = "stone";
					item = plugin.getConfig().getInt("RepairItem.Stone");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("IRON")) {
					mul = 1;
					// mul is the number of repair items taken; armor uses
					// RepairItemMultiplier.Armor, 2 by default, while tools and weapons use 1.
					if (isArmor(i)) {
                        mul = plugin.getConfig().getInt("RepairItemMultiplier.Armor");
			        }
					type = "iron";		
					item = plugin.getConfig().getInt("RepairItem.Iron");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("GOLD")) {
					mul = 1;
					if (isArmor(i)) {
                        mul = plugin.getConfig().getInt("RepairItemMultiplier.Armor");
			        }
					type = "gold";
					item = plugin.getConfig().getInt("RepairItem.Gold");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("DIAMOND")) {
					mul = 1;
					if (isArmor(i)) {
                        mul = plugin.getConfig().getInt("RepairItemMultiplier.Armor");		
			        }
					type = "diamond";
					item = plugin.getConfig().getInt("RepairItem.Diamond");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("LEATHER")) {
					mul = 1;
					if (isArmor(i)) {
                        mul = plugin.getConfig().getInt("RepairItemMultiplier.Armor");		
			        }
					type = "leather";
					item = plugin.getConfig().getInt("RepairItem.Leather");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("CHAIN")) {
					mul = 1;
					if (isArmor(i)) {
                        mul = plugin.getConfig().getInt("RepairItemMultiplier.Armor");		
			        }
					type = "chainmail";
					item = plugin.getConfig().getInt("RepairItem.Chain");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("BOW")) {
					mul = 1;
					type = "bow";
					item = plugin.getConfig().getInt("RepairItem.Bow");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				} else if (i.getType().toString().contains("FLINT")) {
					mul = 1;
					type = "flint & steel";
					item = plugin.getConfig().getInt("RepairItem.Lighter");
					this.Cdur(player, line2, owner, i, type, block, item, mul);
				}
			} else {
				player.sendMessage(Prefix + "You cant repair this item here!");

			}
		}
	}

	/**
	 * Gate before any money moves: the item must be damaged, and a chest must sit directly below
	 * the sign unless it is an admin sign. The buyer must afford the price unless they own the
	 * sign, and a player's chest must hold mul of the repair item. ownerPlayer is the online
	 * player whose exact name is on the fourth line, or null.
	 */
	public void Cdur(Player player, String line2, String owner, ItemStack i,
			String type, Block block, int item, int mul) {
		Block chestBlock = block.getRelative(BlockFace.DOWN);
		double cost = Double.parseDouble(line2);
		Player ownerPlayer = Bukkit.getServer().getPlayerExact(owner);
		String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
		// !(cost >= 0) also rejects NaN, which a plain cost < 0 test would let through.
		if (!(cost >= 0) || Double.isInfinite(cost)) {
			player.sendMessage(Prefix + "This sign has an invalid price!");
			return;
		}
		Chest chest = null;
		if (chestBlock.getState() instanceof Chest) {
			chest = (Chest) chestBlock.getState();
		}
		// Durability here counts damage taken, so a value under 5 is treated as already repaired.
		if (i.getDurability() >= 5) {
			// Admin signs (owner "Blacksmith") work without a chest of materials
			if (chest != null || owner.equals("Blacksmith")) {
				// The owner at their own sign repairs for free, so their balance isn't checked.
				if (ownerPlayer == player || SmithChest.economy.has(player.getName(), cost)) {
					// Each else binds to the nearest if: a chest without enough material gets the
					// message below, while a missing chest, which can only reach here on an admin
					// sign, goes straight to Repair.
					if (chest != null) 
						if (chest.getInventory().contains(item, mul)
							|| owner.equals("Blacksmith")) {
							this.Repair(player, line2, owner, i, type, block, item,
									Prefix, ownerPlayer, cost, chest, mul);
					} else {
						player.sendMessage(Prefix
								+ "Chest owner don't have enough "
								+ Material.getMaterial(item).toString()
						+ " to repair your tool!");
					} else {
						this.Repair(player, line2, owner, i, type, block, item,
								Prefix, ownerPlayer, cost, chest, mul);
					}
				} else {
					player.sendMessage(Prefix + "You don't have enough money!");
				}
		} else {
				player.sendMessage(Prefix + "No chest detected under sign!");
		}
	} else {
			player.sendMessage(Prefix + "This item is already fixed!");
	}
}

/**
 * Picks one of four payment cases by owner. A different online owner is paid and told, an admin
 * sign only withdraws, the owner at their own sign pays nothing, and an offline owner is paid by
 * name with no message. Every player-owned case takes the materials from the chest on success;
 * durability 0 means fully repaired.
 */
private void Repair(Player player, String line2, String owner, ItemStack i,
		String type, Block block, int item, String Prefix, Player ownerPlayer,
		double cost, Chest chest, int mul) {
	if (!owner.equals("Blacksmith") && ownerPlayer != player && ownerPlayer != null) {
		EconomyResponse r = SmithChest.economy.withdrawPlayer(
				player.getName(), cost);
		EconomyResponse r1 = r.transactionSuccess() ? SmithChest.economy
				.depositPlayer(owner, cost) : r;
		// The owner is paid only after the withdrawal succeeds, and a failed deposit is paid back.
		// The item is repaired only when both succeed. The error shown is the withdrawal's message.
		if (r.transactionSuccess() && r1.transactionSuccess()) {
			i.setDurability((short) 0);
			this.remove(item, chest, mul);
			player.sendMessage(Prefix + "Your " + type
					+ " item has been repaired for " + cost + "$!");
			ownerPlayer.sendMessage(Prefix + "You repaired " + type
					+ " and earn " + cost + "$!");
		} else {
			if (r.transactionSuccess()) {
				SmithChest.economy.depositPlayer(player.getName(), cost);
			}
			player.sendMessage(String.format(
					"An error occured: %s", r.errorMessage));
		}
		
	} else if (owner.equals("Blacksmith")) {
		EconomyResponse r = SmithChest.economy.withdrawPlayer(
				player.getName(), cost);
		if (r.transactionSuccess()) {
			i.setDurability((short) 0);
			player.sendMessage(Prefix + "Your " + type
					+ " item has been repaired for " + cost
					+ "$!");
		} else {
			player.sendMessage(String.format(
					"An error occured: %s", r.errorMessage));
		}
		
	} else if (ownerPlayer == player) {
		i.setDurability((short) 0);
		this.remove(item, chest, mul);
		player.sendMessage(Prefix + "Your " + type
				+ " item has been repaired!");
	} else if (!owner.equals("Blacksmith") && ownerPlayer != player
			&& ownerPlayer == null) {
		// Same as the first case, but the deposit goes to the name on the sign and no one else is
		// told, since there is no online owner to message.
		EconomyResponse r = SmithChest.economy.withdrawPlayer(
				player.getName(), cost);
		EconomyResponse r1 = r.transactionSuccess() ? SmithChest.economy
				.depositPlayer(owner, cost) : r;
		if (r.transactionSuccess() && r1.transactionSuccess()) {
			i.setDurability((short) 0);
			this.remove(item, chest, mul);
			player.sendMessage(Prefix + "Your " + type
					+ " item has been repaired for " + cost
					+ "$!");
		} else {
			if (r.transactionSuccess()) {
				SmithChest.economy.depositPlayer(player.getName(), cost);
			}
			player.sendMessage(String.format(
					"An error occured: %s", r.errorMessage));
		}
		
	}
}

// Takes mul repair items of the given type id out of the chest
private void remove(int item, Chest chest, int mul) {
	ItemStack[] is = chest.getInventory().getContents();
	// A stack smaller than mul is cleared and mul drops by its size. With mul 2, two stacks of 1 are
	// both cleared, and a stack of 1 then a stack of 5 become 4. The scan stops once mul is taken.
	for (int i = 0; i < is.length; i++) {
		// Matching is by numeric type id, the same id Cdur checked with contains, so only stacks
		// of that id are consumed.
		if (is[i] != null && is[i].getTypeId() == item) {
			int isa = is[i].getAmount();
			if (isa > mul) {
				is[i].setAmount(isa - mul);
				return;
			} else if (isa == mul) {
				chest.getInventory().clear(i);
				return;
			} else {
				chest.getInventory().clear(i);
				mul -= isa;
			}
		}
	}
}

/**
 * Scans the 9 by 9 by 9 cube centred on the sign, 729 blocks from 4 below to 4 above on each axis,
 * for the configured FireBlock id and returns on the first hit. The config value is read again for
 * each block checked. With CheckFire off it returns true without scanning.
 */
private boolean isFire(Block block, Player player) {
	String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;

	if (plugin.getConfig().getBoolean("SmithChest.CheckFire")) {

		Location location = block.getLocation();

		int xmin = location.getBlockX() - 4;
		int ymin = location.getBlockY() - 4;
		int zmin = location.getBlockZ() - 4;

		int xmax = location.getBlockX() + 4;
		int ymax = location.getBlockY() + 4;
		int zmax = location.getBlockZ() + 4;

		World world = block.getWorld();

		for (int x = xmin; x <= xmax; x++) {
			for (int y = ymin; y <= ymax; y++) {
				for (int z = zmin; z <= zmax; z++) {

					if (world.getBlockTypeIdAt(x, y, z) == plugin.getConfig()
							.getInt("SmithChest.FireBlock")) {
						return true;
					}
				}
			}
		}
		player.sendMessage(Prefix + "No fire detected near SmithChest!");
		return false;
	} else
		return true;
}

/**
 * Same cube search as isFire, against AnvilBlock and gated by CheckAnvil.
 */
private boolean isAnvil(Block block, Player player) {
	String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;

	if (plugin.getConfig().getBoolean("SmithChest.CheckAnvil")) {

		Location location = block.getLocation();

		int xmin = location.getBlockX() - 4;
		int ymin = location.getBlockY() - 4;
		int zmin = location.getBlockZ() - 4;

		int xmax = location.getBlockX() + 4;
		int ymax = location.getBlockY() + 4;
		int zmax = location.getBlockZ() + 4;

		World world = block.getWorld();

		for (int x = xmin; x <= xmax; x++) {
			for (int y = ymin; y <= ymax; y++) {
				for (int z = zmin; z <= zmax; z++) {

					if (world.getBlockTypeIdAt(x, y, z) == plugin.getConfig()
							.getInt("SmithChest.AnvilBlock")) {
						return true;
					}
				}
			}
		}
		player.sendMessage(Prefix + "No anvil detected near SmithChest!");
		return false;
	} else
		return true;
}

/**
 * Armor is recognised by material-name fragments for chestplates, leggings, boots and helmets; the
 * result decides whether the armor multiplier applies.
 */
private boolean isArmor(ItemStack i) {
	if (i.getType().toString().contains("CHESTP")
 || i.getType().toString().contains("LEGG")
|| i.getType().toString().contains("BOOT")
|| i.getType().toString().contains("HELM"))
		return true;
	return false;
}

}
