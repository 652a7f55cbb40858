/*
 * Handles the blocks, unblocks and melt commands for players: it takes the relevant stacks out of
 * the inventory, decides whether a conversion can happen, and adds either the converted or the
 * original amounts back. Each command builds a fresh list of counters whose constructors count the
 * matching stacks and take them out (melt counters only when they have input), so counting and
 * removal are done before replace or melt run. replace reports 1 for success, 0 for nothing to
 * convert, -1 for too little free space and -2 for no permission, and melt uses 1, 0 and -2;
 * onCommand maps each code to a config message and a sound. From the console only a config reload
 * is handled.
 */
package NL.RalnoZo.Blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console senders have no inventory, so the only thing they can do is reload, and no
        // permission is checked on this path.
        if (!(sender instanceof Player)) {
            if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
                Main.get().reloadConfig();
                sender.sendMessage("Config has been reloaded.");
            } else
                sender.sendMessage("Command can not be executed from the console");
            return true;
        }
        Player player = (Player) sender;

        switch (cmd.getName().toLowerCase()) {
            case "blocks":{
                // A player with blocks.reload who types reload gets a reload instead of a
                // conversion; without the permission the argument is ignored and the inventory is
                // packed as usual.
                if(args.length >= 1 && args[0].equalsIgnoreCase("reload") && player.hasPermission("blocks.reload")){
                    Main.get().reloadConfig();
                    sendToPlayer(player,"messages.reloadconfig");
                    return true;
                }
                // Nuggets are packed first, and the big list is built only after that replace has
                // put ingots back, so ingots made from nuggets are packed into blocks in the same
                // command: 81 iron nuggets become 9 ingots and then one iron block.
                int littleResult = replace(createNewLittleList(player), player);
                int bigResult = replace(createNewBigList(player,true), player);

                // The two results are ranked: success in either pass wins, then lack of space,
                // then no permission, and only if none of these applies is the nothing-to-pack
                // message sent.
                if (littleResult == 1 || bigResult == 1) {
                    sendToPlayer(player,"messages.succesfull_toblocks");
                    player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.5f, 1.7f);
                } else if (littleResult == -1 || bigResult == -1) {
                    sendToPlayer(player,"messages.unsuccesfull_toblocks");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 0.8f);
                } else if (littleResult == -2 || bigResult == -2) {
                    sendToPlayer(player,"messages.nopermission_toblocks");
                } else {
                    sendToPlayer(player,"messages.noblocks_toblocks");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 1.2f);
                }
                break;
            }

            case "unblocks":{
                // Unpacking uses the same block list with toBlock false, and there is no nugget
                // pass.
                int result = replace(createNewBigList(player,false), player);
                if (result == 1) {
                    sendToPlayer(player,"messages.succesfull_toitems");
                    player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.5f, 1.7f);
                } else if (result == -1) {
                    sendToPlayer(player,"messages.unsuccesfull_toitems");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 0.8f);
                } else if (result == -2) {
                    sendToPlayer(player,"messages.nopermission_toitems");
                } else {
                    sendToPlayer(player,"messages.noitems_toitems");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 1.2f);
                }
                break;
            }

            case "melt":{
                int result = melt(createNewMeltList(player), player);

                if (result == 1) {
                    sendToPlayer(player,"messages.succesfull_melt");
                    player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 0.5f, 1.7f);
                } else if (result == -1) {
                    sendToPlayer(player,"messages.unsuccesfull_melt");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 0.8f);
                } else if (result == -2) {
                    sendToPlayer(player,"messages.nopermission_melt");
                } else if (result == 0) {
                    sendToPlayer(player,"messages.noitems_melt");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 0.5f, 1.2f);
                }
                break;
            }
        }

        return true;
    }

    /**
     * Returns -2 when the player may melt none of the listed inputs, 0 when no counter found any
     * input, and 1 otherwise.
     */
    int melt(List<ItemStorageMelt> itemCounters, Player player) {
        boolean hasPerm = false;
        for (ItemStorageMelt itemCounter : itemCounters) {
            if (!itemCounter.hasNonPermission(player)) {
                hasPerm = true;
            }
        }
        if (!hasPerm)
            return -2;

        // Counters without input removed nothing, so returning 0 here needs no restoring.
        boolean canConvert = false;
        for (ItemStorageMelt itemCounter : itemCounters) {
            if (itemCounter.canConvert()) {
                canConvert = true;
            }
        }
        if (!canConvert)
            return 0;

        // Each counter that had input adds back its input count plus the output it already held,
        // all as output items; the rest do nothing.
        for (ItemStorageMelt itemCounter : itemCounters){
            itemCounter.replaceBack(player.getInventory());
        }
        return 1;
    }

    /**
     * Compares the free slots left after the counters removed their stacks with the stacks the
     * converted items would need. On 0 or -1 every counter puts back exactly what it took, so a
     * failed command leaves the amounts unchanged.
     */
    int replace(List<ItemStorage> itemCounters, Player player) {
        boolean hasPerm = false;
        for(ItemStorage itemCounter : itemCounters){
            if(!itemCounter.hasNonPermission(player)){
                hasPerm = true;
            }
        }
        // Reached only when no counter is permitted, and only permitted counters remove items, so
        // nothing needs restoring.
        if(!hasPerm)
            return -2;

        // This is summed over all counters because the conversion is all or nothing: 20 diamonds
        // and 3 diamond blocks need 1 stack for the 2 leftover diamonds plus 1 stack for 5 blocks,
        // 2 slots in all.
        int totalSpaceNeeded = 0;
        for(ItemStorage itemCounter : itemCounters){
            totalSpaceNeeded += itemCounter.getInvSpace();
        }

        boolean canConvert = false;
        for(ItemStorage itemCounter : itemCounters){
            if(itemCounter.canConvert()){
                canConvert = true;
            }
        }
        // No pair reaches one block's worth, or when unpacking no pair has any block, so the
        // removed stacks are restored unchanged.
        if(!canConvert){
            for(ItemStorage itemCounter : itemCounters){
                itemCounter.replaceBack(player.getInventory());
            }
            return 0;
        }


        // Free slots are measured after removal, so slots that the counted stacks used to fill
        // count as free.
        if(getAmountEmpty(player.getInventory()) < totalSpaceNeeded) {
            for(ItemStorage itemCounter : itemCounters){
                itemCounter.replaceBack(player.getInventory());
            }
            return -1;
        }

        for(ItemStorage itemCounter : itemCounters){
            itemCounter.replaceBackProcessed(player.getInventory());
        }

        return 1;
    }

    /**
     * The toBlock flag picks packing or unpacking for every pair; each constructor counts and
     * removes stacks as it is created, so calling this already changes the inventory.
     */
    List<ItemStorage> createNewBigList(Player player,boolean toBlock) {
        List<ItemStorage> itemCounters = new ArrayList<>();
        itemCounters.add(new ItemStorage(Material.DIAMOND, Material.DIAMOND_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.EMERALD, Material.EMERALD_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.IRON_INGOT, Material.IRON_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.GOLD_INGOT, Material.GOLD_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.LAPIS_LAZULI, Material.LAPIS_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.REDSTONE, Material.REDSTONE_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.COAL, Material.COAL_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.QUARTZ, Material.QUARTZ_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.SLIME_BALL, Material.SLIME_BLOCK,player,toBlock));
        itemCounters.add(new ItemStorage(Material.DRIED_KELP, Material.DRIED_KELP_BLOCK,player,toBlock));
        return itemCounters;
    }

    /**
     * Nugget pairs are only ever packed, never unpacked.
     */
    List<ItemStorage> createNewLittleList(Player player) {
        List<ItemStorage> itemCounters = new ArrayList<>();
        itemCounters.add(new ItemStorage(Material.IRON_NUGGET, Material.IRON_INGOT,player,true));
        itemCounters.add(new ItemStorage(Material.GOLD_NUGGET, Material.GOLD_INGOT,player,true));
        return itemCounters;
    }

    /**
     * Sand and red sand both yield glass. Because a counter with input removes the glass it
     * counted, the later red sand counter then sees none, so existing glass is carried over by at
     * most one of them.
     */
    List<ItemStorageMelt> createNewMeltList(Player player){
        List<ItemStorageMelt> itemCounters = new ArrayList<>();
        itemCounters.add(new ItemStorageMelt(Material.IRON_ORE,Material.IRON_INGOT,player));
        itemCounters.add(new ItemStorageMelt(Material.GOLD_ORE,Material.GOLD_INGOT,player));
        itemCounters.add(new ItemStorageMelt(Material.DIAMOND_ORE,Material.DIAMOND,player));
        itemCounters.add(new ItemStorageMelt(Material.EMERALD_ORE,Material.EMERALD,player));
        itemCounters.add(new ItemStorageMelt(Material.LAPIS_ORE,Material.LAPIS_LAZULI,player));
        itemCounters.add(new ItemStorageMelt(Material.REDSTONE_ORE,Material.REDSTONE,player));
        itemCounters.add(new ItemStorageMelt(Material.COAL_ORE,Material.COAL,player));
        itemCounters.add(new ItemStorageMelt(Material.NETHER_QUARTZ_ORE,Material.QUARTZ,player));

        itemCounters.add(new ItemStorageMelt(Material.COBBLESTONE,Material.STONE,player));
        itemCounters.add(new ItemStorageMelt(Material.CLAY,Material.BRICK,player));
        itemCounters.add(new ItemStorageMelt(Material.WET_SPONGE,Material.SPONGE,player));

        itemCounters.add(new ItemStorageMelt(Material.PORKCHOP,Material.COOKED_PORKCHOP,player));
        itemCounters.add(new ItemStorageMelt(Material.BEEF,Material.COOKED_BEEF,player));
        itemCounters.add(new ItemStorageMelt(Material.CHICKEN,Material.COOKED_CHICKEN,player));
        itemCounters.add(new ItemStorageMelt(Material.COD,Material.COOKED_COD,player));
        itemCounters.add(new ItemStorageMelt(Material.SALMON,Material.COOKED_SALMON,player));
        itemCounters.add(new ItemStorageMelt(Material.POTATO,Material.BAKED_POTATO,player));
        itemCounters.add(new ItemStorageMelt(Material.MUTTON,Material.COOKED_MUTTON,player));
        itemCounters.add(new ItemStorageMelt(Material.RABBIT,Material.COOKED_RABBIT,player));
        itemCounters.add(new ItemStorageMelt(Material.KELP,Material.DRIED_KELP,player));

        itemCounters.add(new ItemStorageMelt(Material.SAND,Material.GLASS,player));
        itemCounters.add(new ItemStorageMelt(Material.RED_SAND,Material.GLASS,player));

        return itemCounters;
    }

    /**
     * Counts empty slots in all but the last five content entries, which in a player inventory are
     * the armour and off-hand slots, so only main storage and hotbar slots count as room for
     * converted items.
     */
    int getAmountEmpty(Inventory inventory) {
        int counterEmpty = 0;
        for (int i = 0; i < inventory.getContents().length - 5; i++) {
            ItemStack itemstack = inventory.getItem(i);
            if (itemstack == null) {
                counterEmpty++;
            }
        }
        return counterEmpty;
    }

    /**
     * Looks the message up in the config, falls back to red text naming the missing key, and turns
     * & colour codes into chat colours, so &a gives green.
     */
    void sendToPlayer(Player player,String key){
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(Main.get().getConfig().getString(key, "&c" + key +" Not Set"))));
    }
}
