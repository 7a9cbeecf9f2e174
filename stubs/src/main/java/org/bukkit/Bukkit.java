// Stand-in for Bukkit: static access to the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() { return server; }

    public static CommandSender getConsoleSender() { return server.console; }

    /**
     * Case-sensitive here; Bukkit ignores case.
     */
    public static Player getPlayerExact(String name) { return server.players.get(name); }
}
