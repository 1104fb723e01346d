// Stand-in for the game server's YamlConfiguration: a FileConfiguration kept in a YAML file.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
