package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the game server's API: the members of a player the plug-in calls.
 */
public interface Player extends CommandSender {
    PlayerInventory getInventory();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
