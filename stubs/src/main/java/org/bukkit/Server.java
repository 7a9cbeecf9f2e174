// Stand-in for the server: loads one plug-in jar as a server does, then runs the lines typed at its
// console (README.md lists them). With --worldguard, the stand-in WorldGuard is registered first.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new HashMap<>();
    private final PrintStream out;
    final CommandSender console;
    private JavaPlugin plugin;

    public Server(boolean worldGuard, PrintStream out) {
        this.out = out;
        console = new CommandSender() {
            @Override
            public void sendMessage(String message) { out.println(ChatColor.stripColor(message)); }

            @Override
            public boolean hasPermission(String name) { return true; }
        };
        Bukkit.server = this;
        if (worldGuard) {
            pluginManager.addPlugin("WorldGuard", new WorldGuardPlugin());
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(args[0].equals("--worldguard"), System.out);
        server.load(new File(args[args.length - 1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
        // bStats leaves a thread running.
        System.exit(0);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Loads and enables the plug-in whose main class the plugin.yml of the jar (or folder) names. */
    public void load(File jar) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        try {
            plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.init(description, loader);
        pluginManager.addPlugin(plugin.getName(), plugin);
        // Enables right after loading; onLoad, which Bukkit calls first, is never called here.
        plugin.setEnabled(true);
    }

    /**
     * Disables only this plug-in, not WorldGuard as a Bukkit shutdown would.
     */
    public void stop() { plugin.setEnabled(false); }

    /** Runs one line typed at the console. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    // A new Player always starts at 0 0 0, where Bukkit would put a returning
                    // player back where they left.
                    Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), out);
                    players.put(player.getName(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "move" -> {
                    Player player = player(words[1]);
                    Location to = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                    player.setLocation(to);
                }
                case "hit" -> {
                    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player(words[1]), player(words[2]));
                    pluginManager.callEvent(event);
                    out.println(words[1] + " hit " + words[2] + ": " + (event.isCancelled() ? "cancelled" : "went through"));
                }
                case "region" -> {
                    ProtectedCuboidRegion region = new ProtectedCuboidRegion(corner(words, 2), corner(words, 5));
                    region.setFlag(Flags.PVP, StateFlag.State.valueOf(words[8].toUpperCase()));
                    WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(words[1], region);
                }
                default -> dispatch(console, words);
            }
        } catch (RuntimeException e) {
            // Failures from a bad line or a handler print as one Error line and the server goes
            // on, where Bukkit tells a command's sender that an internal error occurred.
            out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
        }
    }

    private static int[] corner(String[] words, int from) {
        return Arrays.stream(words, from, from + 3).mapToInt(Integer::parseInt).toArray();
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return players.get(name);
    }

    /** The sender types /<words[0]> with the other words as arguments. */
    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        // Only the loaded plug-in's commands are known, not Bukkit's own such as help.
        Command command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
