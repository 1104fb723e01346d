/*
 * Checks a sign when a player writes [SmithChest] on its first line, and either turns it into a
 * repair sign or breaks it with a reason. The checks run in a fixed order: a blank fourth line or
 * admin permission, a repairable item on the second line, a price on the third, create permission,
 * a commercial Towny plot when integration is on, and last the creation fee. Only after every
 * check passes is the fourth line rewritten to the owner's name or Blacksmith, which
 * SmithChestRepair and SignProtect later read.
 */
package me.velmemex.smithchest;

import com.palmergames.bukkit.towny.object.TownBlockType;

import java.util.Arrays;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignValid implements Listener {

	private final SmithChest plugin;

	public SignValid(SmithChest plugin) {
		this.plugin = plugin;
	}

	/**
	 * Name fragments accepted on the second line as typed; SmithChestRepair matches an item when
	 * its material name contains the line, so PICK covers every pickaxe and IRON every iron item.
	 */
	private final String[] tofix = { 
			"PICK",  
			"SPAD", 
			"SWO", 
            "CHESTP",
			"LEGGI", 
			"HELM",
			"FLINT", 
			"BOOT", 
			"AXE", 
			"HOE", 
			"BOW",
			"DIAMON", 
			"IRON", 
			"WOOD", 
			"STONE", 
			"GOLD",
			"LEATHER",
			"CHAIN", };  
	String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Block block = event.getBlock();
		Player player = event.getPlayer();
		Material m = null;
		String weapon = event.getLine(1);         
		    
		if (event.getLine(0).equalsIgnoreCase("[SmithChest]")) {           
			// Taken together, this test breaks the sign only when the fourth line has text and the
			// player lacks SmithChest.create.admin; a blank fourth line always passes on to the
			// next checks.
			if (!event.getLine(3).isEmpty() && 
					(event.getLine(3).isEmpty() || 
							!player.hasPermission("SmithChest.create.admin"))) {
			   block.breakNaturally();
			   player.sendMessage(Prefix +"Creation Failed.Line 4 must be blank!");
			} else {      
		        m = Material.matchMaterial(weapon);
		        // A full material name is rewritten to its enum name cut to 15 characters, e.g.
		        // diamond_chestplate becomes DIAMOND_CHESTPL, which is still a substring of
		        // DIAMOND_CHESTPLATE for the repair match.
		        if (Arrays.asList(tofix).contains(weapon.toUpperCase()) || m != null) {                           
		            if (m != null) {
		               if(m.toString().length() > 15) {
		                  event.setLine(1, m.toString().substring(0,15));
		               } else {
		                  event.setLine(1, m.toString());
		               }
		            }
		            if (isPrice(event.getLine(2))) {
		                if (player.hasPermission("SmithChest.create") || player.isOp()) {
		                	if (plugin.getConfig().getBoolean("SmithChest.TownyIntegrate")) {
		                		if (isShop(block)) {
		                			if (take(player)) {
		                				// A fourth line that got past the first check while
		                				// holding text belongs to an admin, so the sign becomes an
		                				// admin sign.
		                				if (!event.getLine(3).isEmpty()) {
		                					event.setLine(3, "Blacksmith");
		    								player.sendMessage(Prefix
		    										+ "The Admin Smith Chest has been created successfully!");
		    							} else {
		    								event.setLine(3, player.getName());
		    								player.sendMessage(Prefix
		    										+ "The Smith Chest has been created successfully!");
		    							}
		                		} else {
		    			        	block.breakNaturally();
		    			            player.sendMessage(Prefix + "You don't have enough money to create SmithChest!");           			           
		                		}
		    		           } else {
		    		        	  block.breakNaturally();
		    		        	  player.sendMessage(Prefix + "The Smith Chest need be created in shop plot!");	
		    		          }
		                	} else if (!plugin.getConfig().getBoolean("SmithChest.TownyIntegrate")) {
		                		if (take(player)) {
		                			if (!event.getLine(3).isEmpty()) {
		                				event.setLine(3, "Blacksmith");
		    							player.sendMessage(Prefix
		    									+ "The Admin Smith Chest has been created successfully!");
		    						} else {
		    							event.setLine(3, player.getName());
		    							player.sendMessage(Prefix
		    									+ "The Smith Chest has been created successfully!");
		    						}
		            		} else {
		            			block.breakNaturally();
		                	    player.sendMessage(Prefix + "You don't have enough money to create SmithChest!");
		            		}		
		                	}
		                } else {
		    		       block.breakNaturally();
		                   player.sendMessage(Prefix + "You don't have permission to create a smith chest!");
		                }
		            } else { 
		            	block.breakNaturally();
		                player.sendMessage(Prefix + "Creation Failed.Type price at line 3!");
		            }
		        } else {
		        	block.breakNaturally();
		            player.sendMessage(Prefix + "Creation Failed.Unsupported item to repair!");
		        }
			}
		}
	}

	/**
	 * Charges SmithChest.CreationCost, read as an int and widened to double, through Vault;
	 * returns false with no withdrawal when the balance is short, and also when the withdrawal
	 * itself fails.
	 */
	private boolean take(Player player) {
		double cost = plugin.getConfig().getInt("SmithChest.CreationCost");

		if (SmithChest.economy.has(player.getName(), cost)) {
			EconomyResponse r = SmithChest.economy.withdrawPlayer(
					player.getName(), cost);
			if (r.transactionSuccess()) {
				player.sendMessage(Prefix + "You paid " + cost
						+ "$ for creating SmithChest!");
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Accepts any text Double.parseDouble reads that is zero or more and finite, e.g. 2.5 or 0;
	 * NaN fails the >= test, and blank or non-numeric text throws and yields false.
	 */
	private boolean isPrice(String line) {
		try {
			double price = Double.parseDouble(line);
			return price >= 0 && !Double.isInfinite(price);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Wilderness is checked first so getTownBlock is only asked about claimed land; only
	 * COMMERCIAL plots count as shops.
	 */
	private boolean isShop(Block block) {
	    if (SmithChest.towny.getTownyUniverse().isWilderness(block)) {
	        return false;
	    }
	    if (SmithChest.towny.getTownyUniverse().getTownBlock(block.getLocation()).getType() == TownBlockType.COMMERCIAL) {
	      return true;
	    }
	    return false;
	}
}
