/*
 * Loads the plug-in class named in plugin.yml, creates one PluginCommand for each declared
 * command, enables it, and then turns console lines into give, perm, inv or command calls. The
 * console passes every permission check here.
 */
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server: not a game, only the host's part. It loads one plug-in jar (or
 * classes folder), enables it with one player online, and reads console lines:
 * give MATERIAL amount [slot], perm node, player command [args], tab command [args], inv, stop, or a
 * console command.
 */
public class StandInServer {
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final StandInPlayer player;
    private final CommandSender console;

    public StandInServer(Path pluginPath, Path directory, PrintStream out) throws Exception {
        this.out = out;
        player = new StandInPlayer(out);
        console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[to console] " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };

        URLClassLoader loader = new URLClassLoader(new URL[]{pluginPath.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) command, new PluginCommand((String) command));
        }
        Logger logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
        };
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(directory.resolve("plugins").resolve(name).toFile(), commands, logger);
        plugin.onEnable();
    }

    /**
     * Reads console lines until stop or the end of input, then disables the plug-in.
     */
    public void run(BufferedReader input) throws IOException {
        String line;
        while ((line = input.readLine()) != null && !line.equals("stop")) {
            handle(line);
        }
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "give":
                try {
                    String[] item = rest.split(" ");
                    ItemStack stack = new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1]));
                    if (item.length > 2)
                        ((StandInInventory) player.getInventory()).setItem(Integer.parseInt(item[2]), stack);
                    else
                        player.getInventory().addItem(stack);
                } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    out.println("Usage: give <MATERIAL> <amount> [slot]");
                }
                break;
            case "perm":
                player.grant(rest);
                break;
            case "player":
                dispatch(player, rest, false);
                break;
            case "tab":
                dispatch(player, rest, true);
                break;
            case "inv":
                ItemStack[] contents = player.getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null)
                        out.println(slot + ": " + contents[slot].getType() + " " + contents[slot].getAmount());
                }
                break;
            default:
                dispatch(console, line, false);
        }
    }

    /**
     * A trailing space makes an empty last argument, as in the game's chat.
     */
    private void dispatch(CommandSender sender, String text, boolean tab) {
        String[] words = text.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Commands are found only by their lowercased plugin.yml name: aliases and the permission
        // declared in plugin.yml are not checked, unlike the game server.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null)
            out.println("Unknown command: " + words[0]);
        else if (tab)
            out.println("[tab] " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        else
            command.getExecutor().onCommand(sender, command, words[0], args);
    }

    /**
     * Takes the path of the built plug-in jar; the data folder goes under plugins/ here.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        new StandInServer(Path.of(args[0]), Path.of(""), out).run(new BufferedReader(new InputStreamReader(System.in)));
    }
}
