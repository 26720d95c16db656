// Stand-in for Paper's org.bukkit.configuration.InvalidConfigurationException: a configuration file that is no valid YAML.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
