/*
 * Attaches and detaches the DiscordSRV listener singleton, skipping both steps when no plugin
 * named DiscordSRV is loaded.
 */
package io.github.lormeto.hieroglyph.discordsrv;

import github.scarsz.discordsrv.DiscordSRV;

import io.github.lormeto.hieroglyph.minecraft.Plugin;

import org.bukkit.plugin.PluginManager;

public class DiscordSRVHook {

    /**
     * Resolved once, when the class initializes, so Plugin.instance() must already be set;
     * onEnable assigns it before calling subscribe.
     */
    private static final PluginManager pm = Plugin.instance().getServer().getPluginManager();

    public static void subscribe(){
        if(pm.getPlugin("DiscordSRV") != null){
            DiscordSRV.api.subscribe(DiscordSRVEventListener.instance());
        }
    }

    public static void unsubscribe(){
        if(pm.getPlugin("DiscordSRV") != null){
            DiscordSRV.api.unsubscribe(DiscordSRVEventListener.instance());
        }
    }
}
