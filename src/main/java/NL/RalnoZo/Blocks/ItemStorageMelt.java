/*
 * Counts one smelting input and its output in a player's inventory and, when any input is present,
 * removes both so that replaceBack can return all of it as output. Permission is checked for each
 * input material.
 */
package NL.RalnoZo.Blocks;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemStorageMelt {
    private int countInput = 0;
    private int countOutput = 0;

    private final Material materialInput;
    private final Material materialOutput;

    public ItemStorageMelt(Material input, Material output, Player player) {
        materialInput = input;
        materialOutput = output;

        if (hasNonPermission(player))
            return;

        for (ItemStack itemstack : player.getInventory().getStorageContents()) {
            if (itemstack != null) {
                if (itemstack.getType() == input) {
                    countInput += itemstack.getAmount();
                }
                if (itemstack.getType() == output) {
                    countOutput += itemstack.getAmount();
                }
            }
        }

        // Stacks are removed only when there is input to melt, so counters with nothing to do
        // leave the inventory untouched and need no restoring.
        if (canConvert()) {
            player.getInventory().remove(materialInput);
            player.getInventory().remove(materialOutput);
        }
    }

    boolean hasNonPermission(Player player) {
        return !player.hasPermission("blocks.melt." + materialInput.name().toLowerCase());
    }

    boolean canConvert() {
        return countInput > 0;
    }

    void replaceBack(Inventory inv) {
        if (!canConvert())
            return;
        // For example, 10 iron ore and 5 iron ingots come back as 15 ingots in one addItem call.
        inv.addItem(new ItemStack(materialOutput, countInput + countOutput));
    }
}
