/*
 * Plugin entry point that stores itself as a static instance for the other classes, writes the
 * default config if none exists, and attaches a command handler and a tab completer to each of the
 * three commands.
 */
package NL.RalnoZo.Blocks;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    /**
     * Returns null until onEnable has run.
     */
    public static Main get() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        getCommand("blocks").setExecutor(new CommandHandler());
        getCommand("blocks").setTabCompleter(new TabComplete());
        getCommand("unblocks").setExecutor(new CommandHandler());
        getCommand("unblocks").setTabCompleter(new TabComplete());
        getCommand("melt").setExecutor(new CommandHandler());
        getCommand("melt").setTabCompleter(new TabComplete());

        getLogger().info("You can Solidify the world");
    }


    @Override
    public void onDisable() {
        getLogger().info("You can't Solidify the world anymore.");
    }
}
