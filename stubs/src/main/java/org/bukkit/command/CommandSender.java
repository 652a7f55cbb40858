package org.bukkit.command;

/**
 * Stand-in for the game server's API: whoever types a command, the console or a player.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
