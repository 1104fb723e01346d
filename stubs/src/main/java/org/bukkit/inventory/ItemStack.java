// Stand-in for the game server's item stack: material, amount and durability (damage taken).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    /**
     * The material is fixed once built here, while Bukkit's ItemStack can change it through
     * setType.
     */
    private final Material type;
    private int amount;
    private short durability;

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }
}
