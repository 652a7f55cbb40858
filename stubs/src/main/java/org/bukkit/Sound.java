package org.bukkit;

/**
 * Stand-in for the game server's API: the sounds the plug-in plays.
 */
public enum Sound {
    BLOCK_ANVIL_LAND, BLOCK_NOTE_BLOCK_PLING
}
