// Stand-in for Bukkit: an online player, whose messages print as "[<name>] <message>".
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final PrintStream out;
    private Location location = new Location(0, 0, 0);

    public Player(String name, boolean op, PrintStream out) {
        this.name = name;
        this.op = op;
        this.out = out;
    }

    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public Location getLocation() { return location; }

    public void setLocation(Location location) { this.location = location; }

    /** An op holds every permission; other players hold none. */
    @Override
    public boolean hasPermission(String permission) { return op; }

    @Override
    public void sendMessage(String message) { out.println("[" + name + "] " + ChatColor.stripColor(message)); }
}
