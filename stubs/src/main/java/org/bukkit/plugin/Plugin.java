// Stand-in for Bukkit: a plug-in that the plug-in manager knows by name.
package org.bukkit.plugin;

public interface Plugin {
}
