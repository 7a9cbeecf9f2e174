/*
 * Handles /pvp when WorldGuard is installed. Before any toggling it asks WorldGuard which regions
 * contain the player. If there is at least one, it only reports whether the region allows PvP and
 * stops, so regions take precedence over the personal setting. Outside every region it behaves
 * like the standard executor: a bare /pvp flips the sender's entry in Main.pvp, and /pvp <player>
 * flips another online player's entry for holders of pvptoggle.admin.
 */
package me.dalrilia.pvptoggle;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class WorldGuardExec implements CommandExecutor, Listener {

    Main plugin;
    /**
     * Static, so all instances share it; it is reassigned from getWorldGuard on each command
     * before use.
     */
    public static WorldGuardPlugin worldGuardPlugin;
    public WorldGuardExec(Main instance) {
        plugin = instance;
    }

    /**
     * Gets the WorldGuard plugin instance.
     * @return WorldGuardPlugin, or null if it is not loaded
     */
    public WorldGuardPlugin getWorldGuard() {
        // The instanceof check below is false both for null and for a plugin of another type under
        // this name, so both cases return null.
        Plugin wgplugin = plugin.getServer().getPluginManager().getPlugin("WorldGuard");
        // WorldGuard may not be loaded
        if (!(wgplugin instanceof WorldGuardPlugin)) {
            return null;
        }
        return (WorldGuardPlugin) wgplugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("pvp")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(Main.format("&cConsole cannot PvP."));
                return true;
            }
            Player p = (Player) sender;

            /**
             * Handle restrictions from WorldGuard Regions
             */
            if(Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null) {

                //main worldguard code for detecting if player is in pvp flag region
                worldGuardPlugin = getWorldGuard();
                // The region query takes WorldGuard's own player wrapper and its WorldEdit
                // Location, not the Bukkit ones.
                LocalPlayer localPlayer = worldGuardPlugin.wrapPlayer(p);
                Location loc = localPlayer.getLocation();
                RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
                // A fresh query is built on every command, so the answer reflects where the player
                // stands at that moment.
                RegionQuery query = container.createQuery();
                ApplicableRegionSet set = query.getApplicableRegions(loc);

                // Inside one or more regions the command only reports and returns, whatever the
                // arguments, so /pvp <player> also stops here when the sender stands in a region.
                // testState resolves the PVP flag over the overlapping regions for this player:
                // true sends region-yes and false sends region-no. The second test is simply the
                // other outcome.
                if(set.size() > 0) {
                    if(set.testState(localPlayer, Flags.PVP)) {
                        p.sendMessage(Main.format(plugin.getConfig().getString("region-yes")));
                        return true;
                    } else if(!set.testState(localPlayer, Flags.PVP)) {
                        p.sendMessage(Main.format(plugin.getConfig().getString("region-no")));
                        return true;
                    }
                }
            }

            /**
             * Handle regular player /pvp
             */
            if(args.length == 0) {
                // This is the same toggle as in the standard executor: the entry must exist, true
                // flips to false with pvp-disabled, and false flips to true with pvp-enabled.
                if(Main.pvp.get(p.getName())) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("pvp-disabled")));
                    Main.pvp.replace(p.getName(), false);
                }
                else {
                    p.sendMessage(Main.format(plugin.getConfig().getString("pvp-enabled")));
                    Main.pvp.replace(p.getName(), true);
                }
            }
            /**
             * Handle /pvp <player>
             */
            else if(args.length == 1) {
                // Only reached outside regions, and the permission is checked before the target is
                // looked up.
                if(!p.hasPermission("pvptoggle.admin")) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("no-permission")));
                    return true;
                }
                // Exact-name lookup; only the sender's position is checked against regions, never
                // the target's.
                Player t = Bukkit.getPlayerExact(args[0]);
                if(t == null) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("not-online")));
                }
                else {
                    if(Main.pvp.get(t.getName())) {
                        // The admin gets the -other message with %player% replaced by the target's
                        // display name, and the target gets the plain message.
                        p.sendMessage(Main.format(plugin.getConfig().getString("pvp-disabled-other").replace("%player%", t.getDisplayName())));
                        t.sendMessage(Main.format(plugin.getConfig().getString("pvp-disabled")));
                        Main.pvp.replace(t.getName(), false);
                    } else {
                        p.sendMessage(Main.format(plugin.getConfig().getString("pvp-enabled-other").replace("%player%", t.getDisplayName())));
                        t.sendMessage(Main.format(plugin.getConfig().getString("pvp-enabled")));
                        Main.pvp.replace(t.getName(), true);
                    }
                }
            }
            /**
             * Handle /pvp <stuff here> which is not /pvp or /pvp <player>
             */
            else {
                // Reached for more than one argument.
                p.sendMessage(Main.format(plugin.getConfig().getString("unknown-command")));
            }
            return true;
        }
        // Other command names are left unhandled.
        return false;
    }

}
