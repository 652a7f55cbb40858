/*
 * Prints messages and sounds instead of delivering them; hasPermission matches only nodes added
 * exactly through grant.
 */
package standin;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the game server's one online player. What it is sent and the sounds it hears are
 * printed.
 */
public class StandInPlayer implements Player {
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private final StandInInventory inventory = new StandInInventory();
    private final Location location = new Location();

    public StandInPlayer(PrintStream out) {
        this.out = out;
    }

    public void grant(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[to player] " + message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[sound] " + sound + " " + volume + " " + pitch);
    }
}
