/*
 * Counts one item and block pair in a player's inventory, takes those stacks out, and later adds
 * back either the original amounts or the packed or unpacked ones. Nine items make one block,
 * except quartz, where four do. CommandHandler.replace checks canConvert and getInvSpace before it
 * chooses replaceBack or replaceBackProcessed.
 */
package NL.RalnoZo.Blocks;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemStorage {
    private int countItem = 0;
    private int countBlock = 0;

    private final Material materialItem;
    private final Material materialBlock;

    boolean toBlock;

    public ItemStorage(Material item, Material block, Player player, boolean toBlock) {
        this.toBlock = toBlock;
        materialItem = item;
        materialBlock = block;

        // Without permission the counts stay zero and the inventory is left alone.
        if(hasNonPermission(player))
            return;

        for (ItemStack itemstack : player.getInventory().getStorageContents()) {
            if (itemstack != null) {
                if (itemstack.getType() == item) {
                    countItem += itemstack.getAmount();
                }
                if (itemstack.getType() == block) {
                    countBlock += itemstack.getAmount();
                }
            }
        }

        // Both materials are removed after counting whether or not a conversion will follow, so
        // the caller must then call one of the replace methods.
        player.getInventory().remove(materialItem);
        player.getInventory().remove(materialBlock);
    }

    boolean hasNonPermission(Player player){
        if(toBlock)
            return !player.hasPermission("blocks.blocks." + materialItem.name().toLowerCase());
        else
            return !player.hasPermission("blocks.unblocks." + materialItem.name().toLowerCase());
    }

    /**
     * Packing needs at least one block's worth: 9 items, or 4 quartz. Unpacking needs at least one
     * block.
     */
    boolean canConvert() {
        if(toBlock && countItem < (materialItem == Material.QUARTZ ? 4 : 9))
            return false;
        else
            return toBlock || countBlock != 0;
    }

    /**
     * Gives the number of stacks the result needs, at 64 per stack. Packing 20 diamonds with 3
     * blocks leaves 2 diamonds (1 stack) and 5 blocks (1 stack), 2 in total; unpacking 10 blocks
     * with 5 items gives 95 items, 2 stacks.
     */
    int getInvSpace() {
        int craftAmount;
        if (materialItem == Material.QUARTZ)
            craftAmount = 4;
        else
            craftAmount = 9;

        if (toBlock) {
            return getInvSpace(countItem % craftAmount) + getInvSpace(countItem / craftAmount + countBlock);
        } else {
            return getInvSpace(countBlock * craftAmount + countItem);
        }
    }

    void replaceBack(Inventory inv) {
        inv.addItem(new ItemStack(materialItem, countItem));
        inv.addItem(new ItemStack(materialBlock, countBlock));
    }

    void replaceBackProcessed(Inventory inv) {
        int craftAmount;
        if (materialItem == Material.QUARTZ)
            craftAmount = 4;
        else
            craftAmount = 9;

        // Packing keeps the remainder as items and adds whole blocks to the blocks already held;
        // unpacking turns every block into items.
        if (toBlock) {
            inv.addItem(new ItemStack(materialItem, countItem % craftAmount));
            inv.addItem(new ItemStack(materialBlock, countItem / craftAmount + countBlock));
        } else {
            inv.addItem(new ItemStack(materialItem, countBlock * craftAmount + countItem));
        }
    }

    /**
     * Rounds up: 64 gives 1, 65 gives 2 and 0 gives 0.
     */
    private int getInvSpace(int number) {
        if (number == 0)
            return 0;
        int out = number / 64;
        if (number % 64 != 0)
            out += 1;
        return out;
    }
}
