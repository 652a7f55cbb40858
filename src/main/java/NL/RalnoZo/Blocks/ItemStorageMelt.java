package NL.RalnoZo.Blocks;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One smelting pair for one player. The output already held is merged into the result.
 */
public class ItemStorageMelt {
    private int countItem = 0;
    private int countBlock = 0;

    private final Material materialItem;
    private final Material materialBlock;

    public ItemStorageMelt(Material item, Material block, Player player) {
        materialItem = item;
        materialBlock = block;

        if (hasNonPermission(player))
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

        // Removal only happens when there is input, so an entry that cannot convert needs no
        // restore.
        if (canConvert()) {
            player.getInventory().remove(materialItem);
            player.getInventory().remove(materialBlock);
        }
    }

    boolean hasNonPermission(Player player) {
        return !player.hasPermission("blocks.melt." + materialItem.name().toLowerCase());
    }

    boolean canConvert() {
        return countItem > 0;
    }

    void replaceBack(Inventory inv) {
        if (!canConvert())
            return;
        // Example: 10 iron ore and 5 ingots give back 15 ingots.
        inv.addItem(new ItemStack(materialBlock, countItem + countBlock));
    }
}
