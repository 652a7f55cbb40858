package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the game server's player inventory: 41 slots, 0-35 storage, then 4 armour slots
 * and the off-hand.
 */
public class StandInInventory implements PlayerInventory {
    private static final int STORAGE = 36;
    private static final int MAX_STACK = 64;

    private final ItemStack[] slots = new ItemStack[41];

    /**
     * Fills partial stacks of the same material first, then empty storage slots.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            Material type = items[i].getType();
            int left = items[i].getAmount();
            for (int slot = 0; slot < STORAGE && left > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack != null && stack.getType() == type) {
                    int added = Math.min(left, MAX_STACK - stack.getAmount());
                    stack.setAmount(stack.getAmount() + added);
                    left -= added;
                }
            }
            for (int slot = 0; slot < STORAGE && left > 0; slot++) {
                if (slots[slot] == null) {
                    slots[slot] = new ItemStack(type, Math.min(left, MAX_STACK));
                    left -= slots[slot].getAmount();
                }
            }
            if (left > 0)
                leftOver.put(i, new ItemStack(type, left));
        }
        return leftOver;
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(slots, STORAGE);
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /**
     * Puts the stack in the slot, as a player does by hand: an armour slot or the off-hand too.
     */
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /**
     * Empties the storage slots that hold the material; armour and off-hand are left alone.
     */
    @Override
    public void remove(Material material) {
        for (int slot = 0; slot < STORAGE; slot++) {
            if (slots[slot] != null && slots[slot].getType() == material)
                slots[slot] = null;
        }
    }
}
