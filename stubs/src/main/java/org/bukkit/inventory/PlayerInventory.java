package org.bukkit.inventory;

/**
 * Stand-in for the game server's API: the type Player.getInventory returns.
 */
public interface PlayerInventory extends Inventory {
}
