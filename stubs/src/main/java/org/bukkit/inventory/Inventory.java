package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Stand-in for the game server's API: slots of item stacks, null where empty.
 */
public interface Inventory {
    /**
     * Returns what did not fit, by the index of the argument it came from.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    /**
     * The slots where items are stored: a player's without armour and off-hand.
     */
    ItemStack[] getStorageContents();

    ItemStack getItem(int index);

    /**
     * Empties every storage slot holding the material.
     */
    void remove(Material material);
}
