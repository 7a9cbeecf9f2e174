/*
 * Handles /pvp when WorldGuard is absent: a player toggles their own entry in Main.pvp, or an
 * admin toggles another online player's entry, with every reply text read from the plugin config.
 */
package me.dalrilia.pvptoggle;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Registered as the /pvp executor only when WorldGuard is not installed.
 */
public class StandardExec implements CommandExecutor, Listener {

    Main plugin;
    public StandardExec(Main instance) {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("pvp")) {
            // Console and command blocks get a fixed reply, since the toggle is keyed by a player
            // name.
            if (!(sender instanceof Player)) {
                sender.sendMessage(Main.format("&cConsole cannot PvP."));
                return true;
            }
            Player p = (Player) sender;

            /**
             * Handle regular player /pvp
             */
            if(args.length == 0) {
                // Flips the stored value: true becomes false with the pvp-disabled message, and
                // false becomes true with pvp-enabled. The lookup expects the name to have an
                // entry already, and replace only changes existing keys.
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
                // Toggling someone else needs pvptoggle.admin; without it the command ends here.
                if(!p.hasPermission("pvptoggle.admin")) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("no-permission")));
                    return true;
                }
                // Matches the name exactly, so a partial name is treated as not online.
                Player t = Bukkit.getPlayerExact(args[0]);
                if(t == null) {
                    p.sendMessage(Main.format(plugin.getConfig().getString("not-online")));
                }
                else {
                    if(Main.pvp.get(t.getName())) {
                        // The admin sees the target's display name in place of %player%, while the
                        // target gets the same message as for a self-toggle.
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
                // Reached for two or more arguments.
                p.sendMessage(Main.format(plugin.getConfig().getString("unknown-command")));
            }
            return true;
        }
        // Only reached for a command other than pvp; false makes Bukkit show the command's usage
        // message.
        return false;
    }

}
