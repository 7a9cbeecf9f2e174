// Stand-in for Bukkit: a section of a configuration, which holds keys.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);
}
