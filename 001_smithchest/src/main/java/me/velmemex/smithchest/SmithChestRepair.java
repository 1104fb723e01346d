package me.velmemex.smithchest;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SmithChestRepair implements Listener{


  private final SmithChest plugin;
  
  public SmithChestRepair (SmithChest plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onPlayerAction(PlayerInteractEvent event)
  {
    String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
    
    // Clicks with an empty hand or on air do nothing.
    if ((event.getItem() != null) && (event.getClickedBlock() != null))
    {
      // Any of the three sign materials qualifies, and the cast to Sign relies on the clicked
      // block's state being a sign.
      if (event.getClickedBlock().getType().equals(Material.SIGN) || event.getClickedBlock().getType().equals(Material.SIGN_POST) || event.getClickedBlock().getType().equals(Material.WALL_SIGN)) 
      {
        Sign sign = (Sign)event.getClickedBlock().getState();
        Player player = event.getPlayer();
        // The economy is checked before the sign text, so without one, any sign clicked while
        // holding an item gets this message.
        if (SmithChest.economy != null)
        {
          if (sign.getLine(0).equalsIgnoreCase("[SmithChest]"))
          {
            String line1 = sign.getLine(1);
            String line2 = sign.getLine(2);
            String owner = sign.getLine(3);
            ItemStack i = event.getItem();
            Block block = event.getClickedBlock();
            if (player.hasPermission("SmithChest.use.all") || player.isOp() || player.hasPermission("SmithChest.use." + line1))
            {
              Itemfix(player, line1, line2, owner, i, block);
            } 
            else 
            {
              player.sendMessage(Prefix + "You don't have permission to repair this item!");
            }
          }   
        }
        else
        {
          player.sendMessage(Prefix + "No economy detected!");
        }
      }
    }
  }
  
  public void Itemfix(Player player, String line1, String line2, String owner, ItemStack i, Block block)
  {
    int item;
    
    if ((line1.equals("Wood_Tool")) && ((i.getType().equals(Material.WOOD_PICKAXE)) || (i.getType().equals(Material.WOOD_AXE)) || (i.getType().equals(Material.WOOD_HOE)) || (i.getType().equals(Material.WOOD_SPADE))))
    {
      String type = "tool";
      item = plugin.config.woodrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Stone_Tool")) && ((i.getType().equals(Material.STONE_PICKAXE)) || (i.getType().equals(Material.STONE_AXE)) || (i.getType().equals(Material.STONE_HOE)) || (i.getType().equals(Material.STONE_SPADE))))
    {
      String type = "tool";
      item = plugin.config.stonerepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Iron_Tool")) && ((i.getType().equals(Material.IRON_PICKAXE)) || (i.getType().equals(Material.IRON_AXE)) || (i.getType().equals(Material.IRON_HOE)) || (i.getType().equals(Material.IRON_SPADE))))
    {
      String type = "tool";
      item = plugin.config.ironrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Gold_Tool")) && ((i.getType().equals(Material.GOLD_PICKAXE)) || (i.getType().equals(Material.GOLD_AXE)) || (i.getType().equals(Material.GOLD_HOE)) || (i.getType().equals(Material.GOLD_SPADE))))
    {
      String type = "tool";
      item = plugin.config.goldrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Diamond_Tool")) && ((i.getType().equals(Material.DIAMOND_PICKAXE)) || (i.getType().equals(Material.DIAMOND_AXE)) || (i.getType().equals(Material.DIAMOND_HOE)) || (i.getType().equals(Material.DIAMOND_SPADE))))
    {
      String type = "tool";
      item = plugin.config.diamondrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Wood_Sword")) && (i.getType().equals(Material.WOOD_SWORD)))
    {
      String type = "sword";
      item = plugin.config.woodrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Stone_Sword")) && (i.getType().equals(Material.STONE_SWORD)))
    {
      String type = "sword";
      item = plugin.config.stonerepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Iron_Sword")) && (i.getType().equals(Material.IRON_SWORD)))
    {
      String type = "sword";
      item = plugin.config.ironrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Gold_Sword")) && (i.getType().equals(Material.GOLD_SWORD)))
    {
      String type = "sword";
      item = plugin.config.goldrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Diamond_Sword")) && (i.getType().equals(Material.DIAMOND_SWORD)))
    {
      String type = "sword";
      item = plugin.config.diamondrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Diamond_Armor")) && ((i.getType().equals(Material.DIAMOND_HELMET)) || (i.getType().equals(Material.DIAMOND_CHESTPLATE)) || (i.getType().equals(Material.DIAMOND_LEGGINGS)) || (i.getType().equals(Material.DIAMOND_BOOTS))))
    {
      String type = "armor";
      item = plugin.config.diamondrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Gold_Armor")) && ((i.getType().equals(Material.GOLD_HELMET)) || (i.getType().equals(Material.GOLD_CHESTPLATE)) || (i.getType().equals(Material.GOLD_LEGGINGS)) || (i.getType().equals(Material.GOLD_BOOTS))))
    {
      String type = "armor";
      item = plugin.config.goldrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Iron_Armor")) && ((i.getType().equals(Material.IRON_HELMET)) || (i.getType().equals(Material.IRON_CHESTPLATE)) || (i.getType().equals(Material.IRON_LEGGINGS)) || (i.getType().equals(Material.IRON_BOOTS))))
      {
      String type = "armor";
      item = plugin.config.ironrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Leather_Armor")) && ((i.getType().equals(Material.LEATHER_HELMET)) || (i.getType().equals(Material.LEATHER_CHESTPLATE)) || (i.getType().equals(Material.LEATHER_LEGGINGS)) || (i.getType().equals(Material.LEATHER_BOOTS))))
    {
      String type = "armor";
      item = plugin.config.leatherrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("Bow")) && (i.getType().equals(Material.BOW)))
    {
      String type = "bow";
      item = plugin.config.bowrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
    
    if ((line1.equals("FlintAndSteel")) && (i.getType().equals(Material.FLINT_AND_STEEL)))
    {
      String type = "flint and steel";
      item = plugin.config.flintandsteelrepairitem();
      Cdur(player, line2, owner, i, type, block, item);
    }
  }

  public void Cdur(Player player, String line2, String owner, ItemStack i, String type, Block block, int item)
  {
    // The stock chest must be the block directly below the sign.
    Block chestBlock = block.getRelative(BlockFace.DOWN);
    double cost;
    try
    {
      cost = Double.parseDouble(line2);
    }
    catch (NumberFormatException e)
    {
      cost = Double.NaN;
    }
    // Null when no online player has exactly this name; Repair treats that as an offline owner.
    Player ownerPlayer = Bukkit.getServer().getPlayerExact(owner);
    String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
    if (Double.isNaN(cost) || Double.isInfinite(cost) || cost < 0)
    {
      player.sendMessage(Prefix + "This smith chest has an invalid price!");
      return;
    }
    // Stays null when the block below is not a chest, for example air or a furnace.
    Chest chest = null;
    if(chestBlock.getState() instanceof Chest)
    {
      chest = (Chest)chestBlock.getState();
    }

    // Durability counts damage, so 0 means undamaged, and Repair sets it back to 0.
    if (i.getDurability() >= 1)
    {
      // Player signs need a chest below; Admin signs work without one.
      if (chest != null || (owner.equals("Admin")))
      {
        // The owner at their own sign repairs for free, so their balance isn't checked.
        if (ownerPlayer == player || SmithChest.economy.has(player.getName(), cost))
        {
          // With a chest present, the stock check applies; only an Admin sign can reach the else
          // branch with no chest.
          if (chest != null)
          {
            // Admin signs skip the stock check, so they repair even from an empty chest; contains
            // compares by material id.
            if ((chest.getInventory().contains(item)) || (owner.equals("Admin")))
              {
                Repair(player, line2, owner, i, type, block, item, Prefix, ownerPlayer, cost, chest);
              }
            else
            {
              player.sendMessage(Prefix + "Chest owner don't have enough materials to repair your tool!");
            } 
          }
          else
          {
            Repair(player, line2, owner, i, type, block, item, Prefix, ownerPlayer, cost, chest);
          }
        }
        else
        {
          player.sendMessage(Prefix + "You don't have enough money!");
        }
      }
      else
      {
        player.sendMessage(Prefix + "No chest detected under sign!");
      }
    }
    else
    {
      player.sendMessage(Prefix + "This item is already fixed!");
    }
  }
  private void Repair( Player player, String line2, String owner, ItemStack i, String type, Block block, int item, String Prefix, Player ownerPlayer, double cost, Chest chest) 
  {
    // Four cases follow: an online owner other than the user, an Admin sign, the owner repairing
    // at their own sign, and an offline owner. Only Admin repairs consume no chest material, and
    // every non-Admin case arrives with a chest, since Cdur requires one unless the sign is Admin.
    if ((!owner.equals("Admin")) && (ownerPlayer != player) && (ownerPlayer != null))
    {
      // The owner is paid only after the withdrawal succeeds, and a failed deposit is paid back to
      // the player. The item is repaired only if both report success. The error message shows
      // only the withdrawal's error text.
      EconomyResponse r = SmithChest.economy.withdrawPlayer(player.getName(), cost);
      EconomyResponse r1 = r.transactionSuccess() ? SmithChest.economy.depositPlayer(owner, cost) : r;
      
      if(r.transactionSuccess() && r1.transactionSuccess())
      {
        i.setDurability((short) 0);
        remove(item, chest);
        
        // With a price of "10", cost is 10.0 and the message reads "repaired for 10.0$!"; the same
        // amount was withdrawn from the player and deposited to the owner.
        player.sendMessage(Prefix + "Your " + type + " has been repaired for " + cost + "$!");
        ownerPlayer.sendMessage(Prefix + "You repaired " + type + " and earn " + cost + "$!");
      }
      else
      {
        if (r.transactionSuccess())
        {
          SmithChest.economy.depositPlayer(player.getName(), cost);
        }
        player.sendMessage(String.format("An error occured: %s", r.errorMessage));
      }
    }
    else
    {
      if (owner.equals("Admin"))
      {
        // Admin signs only withdraw; the money is deposited to no one.
        EconomyResponse r = SmithChest.economy.withdrawPlayer(player.getName(), cost);
        
        // On success the durability resets, but the chest, if any, is left as it is.
        if(r.transactionSuccess())
        {
          i.setDurability((short) 0);
          player.sendMessage(Prefix + "Your " + type + " has been repaired for " + cost + "$!");
        }
        else
        {
          player.sendMessage(String.format("An error occured: %s", r.errorMessage));
        }
      }
      else
      {
        // The owner pays nothing here but still uses one unit of the chest's material.
        if (ownerPlayer == player)
        {
          i.setDurability((short) 0);
          remove(item, chest);
          
          player.sendMessage(Prefix + "Your " + type + " has been repaired!");
        }
        else
        {
          if ((!owner.equals("Admin")) && (ownerPlayer != player) && (ownerPlayer == null))
          {
            EconomyResponse r = SmithChest.economy.withdrawPlayer(player.getName(), cost);
            EconomyResponse r1 = r.transactionSuccess() ? SmithChest.economy.depositPlayer(owner, cost) : r;
            
            if(r.transactionSuccess() && r1.transactionSuccess())
            {
              i.setDurability((short) 0);
              remove(item, chest);
              player.sendMessage(Prefix + "Your " + type + " has been repaired for " + cost + "$!");
            }
            else
            {
              if (r.transactionSuccess())
              {
                SmithChest.economy.depositPlayer(player.getName(), cost);
              }
              player.sendMessage(String.format("An error occured: %s", r.errorMessage));
            }
          }
        }
      }
    }
  }
  /**
   * Called only after Cdur found the material in the chest, so first returns a slot holding it. A
   * stack of 3 drops to 2.
   */
  private void remove(int item, Chest chest) 
  {
    int slot = chest.getInventory().first(item);
    ItemStack is = chest.getInventory().getItem(slot);
    // Amount of the first matching stack only; other stacks of the same material in the chest stay
    // untouched.
    int isa = is.getAmount();
    
    if (isa > 1)
    {
      is.setAmount(isa - 1);
    }
    else
    {
      // At the last unit, the stack's slot is cleared rather than set to amount 0.
      chest.getInventory().clear(slot);
    }
  }
}
