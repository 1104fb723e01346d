// Stand-in for the game server's inventory: slots of item stacks, looked up by item id.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    public boolean contains(int id) {
        return first(id) >= 0;
    }

    /** Whether the stacks of that id hold at least amount items together. */
    public boolean contains(int id, int amount) {
        int total = 0;
        for (ItemStack stack : contents) {
            if (stack != null && stack.getTypeId() == id) {
                total += stack.getAmount();
            }
        }
        return total >= amount;
    }

    public int first(int id) {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null && contents[slot].getTypeId() == id) {
                return slot;
            }
        }
        return -1;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    /** The slots, holding the inventory's own stacks. */
    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void clear(int slot) {
        contents[slot] = null;
    }

    /** Puts the stack in the first empty slot; a full inventory leaves it out. */
    public void addItem(ItemStack item) {
        int slot = Arrays.asList(contents).indexOf(null);
        if (slot >= 0) {
            contents[slot] = item;
        }
    }
}
