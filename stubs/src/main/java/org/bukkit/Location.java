package org.bukkit;

/**
 * Stand-in for the game server's API: the plug-in only hands a player's location on to
 * playSound, so it holds no coordinates.
 */
public class Location {
}
