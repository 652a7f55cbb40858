/*
 * Suggests reload as the first argument of the blocks command, only to players holding
 * blocks.reload. Every other case gets an empty list, which shows no suggestions, and the
 * suggestion is not filtered by what has been typed.
 */
package NL.RalnoZo.Blocks;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabComplete implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] arguments) {
        List<String> tabSuggestions = new ArrayList<>();
        if(command.getName().equalsIgnoreCase("blocks")){
            if(arguments.length == 1 && sender instanceof Player && sender.hasPermission("blocks.reload")){
                tabSuggestions.add("reload");
            }
        }
        return tabSuggestions;
    }
}
