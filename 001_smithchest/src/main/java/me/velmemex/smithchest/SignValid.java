/*
 * Validates newly written [SmithChest] signs: the second line must name a category from tofix, the
 * third must be a price, and the fourth must be blank unless the writer has
 * SmithChest.create.admin. A sign that passes every check, when the player has create permission,
 * gets its fourth line rewritten to the creator's name or "Admin", which SmithChestRepair later
 * reads as the owner. Any failed check breaks the sign and tells the player why.
 */
package me.velmemex.smithchest;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignValid implements Listener
{

  private final SmithChest plugin;

  public SignValid(SmithChest plugin) 
  {
    this.plugin = plugin;
  }

  private final String[] tofix = 
  {
    "Wood_Tool",
    "Stone_Tool",
    "Iron_Tool",
    "Gold_Tool",
    "Diamond_Tool",
    "Wood_Sword",
    "Stone_Sword",
    "Iron_Sword",
    "Gold_Sword",
    "Diamond_Sword",
    "Bow",
    "FlintAndSteel",
    "Leather_Armor",
    "Iron_Armor",
    "Gold_Armor",
    "Diamond_Armor"
  };

  @EventHandler
  public void onSignChange(SignChangeEvent event)
  {
    String Prefix = ChatColor.GREEN + "[SmithChest]" + ChatColor.GRAY;
    Block block = event.getBlock();
    Player player = event.getPlayer();
    String weapon = event.getLine(1);

    // Matched ignoring case, as SmithChestRepair and SignProtect match this line.
    if (event.getLine(0).equalsIgnoreCase("[SmithChest]"))
    {
      if (event.getLine(3).isEmpty() || (!event.getLine(3).isEmpty() && player.hasPermission("SmithChest.create.admin")))
      {
        if (Arrays.asList(tofix).contains(weapon))
        {
          if (isValidPrice(event.getLine(2)))
          {
            if (player.hasPermission("SmithChest.create.all") || player.hasPermission("SmithChest.create." + weapon) || player.isOp())
            {
              if (!event.getLine(3).isEmpty())
              {
                event.setLine(3, "Admin");
                player.sendMessage(Prefix + "The Admin Smith Chest has been created successfully!");
              }
              else
              {
                event.setLine(3, player.getName());
                player.sendMessage(Prefix + "The Smith Chest has been created successfully!");
              }
            }
            else
            {
              block.breakNaturally();
              player.sendMessage(Prefix + "You don't have permission to create a smith chest!");
            }
          }
          else
          {
            block.breakNaturally();
            player.sendMessage(Prefix + "Creation Failed.Type price at line 3!");
          }
        } 
        else
        {
          block.breakNaturally();
          player.sendMessage(Prefix + "Creation Failed.Unknown item to repair!");
        }
      }
      else 
      {
        block.breakNaturally();
        player.sendMessage(Prefix + "Creation Failed.Line 4 must be blank!");
      }
    }
  }

  /**
   * Accepts finite, non-negative numbers: "5" gives 5.0 and passes, "-1" fails, and "NaN" or
   * "Infinity" parse but are rejected; an empty or non-numeric line throws and returns false. Cdur
   * applies the same rule when the sign is used.
   */
  private static boolean isValidPrice(String text)
  {
    try
    {
      double price = Double.parseDouble(text);
      return !Double.isNaN(price) && !Double.isInfinite(price) && price >= 0;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }
}
