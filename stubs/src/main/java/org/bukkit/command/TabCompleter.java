package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the game server's API: suggests the arguments of a command being typed.
 */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
