// Stand-in for CommandAPI's dev.jorel.commandapi.executors.CommandArguments: parsed values by argument name.
package dev.jorel.commandapi.executors;

import java.util.Map;

public record CommandArguments(Map<String, Object> argsMap) {
    public Object get(String nodeName) {
        return argsMap.get(nodeName);
    }
}
