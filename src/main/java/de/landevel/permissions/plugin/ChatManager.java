/*
 * Formats public chat from the sender's primary group in the Repository. At construction it
 * registers itself for chat events and looks up any Vault chat provider. Each chat event turns the
 * configured template into a Bukkit format string: the player and message placeholders become %s,
 * and the group's prefix and suffix are filled in directly. Senders with the chat.colored
 * permission also get '&' color codes in their message translated.
 */
package de.landevel.permissions.plugin;

import de.landevel.permissions.util.PermissionsGroup;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class ChatManager implements Listener {

	/**
	 * Template containing %prefix%, %player%, %suffix% and %message%; EZPermissions passes the
	 * configured Chat-Format with '&' codes already translated.
	 */
	private final String FORMAT;
	private Repository repo;
	// Vault chat provider, stays null if none is registered
	private Chat chat;
	
	ChatManager(EZPermissions plugin) {
		this(plugin, "%prefix%%player%%suffix% §8>> §f%message%");
	}
	
	ChatManager(EZPermissions plugin, String format) {
		repo = plugin.getRepo();
		this.FORMAT = format;
		Bukkit.getPluginManager().registerEvents(this, plugin);
		setupChat();
	}
	
	/**
	 * Runs once from the constructor, so a Chat provider registered later is not picked up.
	 */
	private void setupChat(){
		RegisteredServiceProvider<Chat> rsp = Bukkit.getServicesManager().getRegistration(Chat.class);
		if (rsp != null) {
			this.chat = rsp.getProvider();
		}
	}
	
	public Chat getChat() {
		return chat;
	}
	
    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event){
        String output = FORMAT;
        PermissionsGroup group = repo.getPrimaryGroup(event.getPlayer());
        // Bukkit fills the first %s with the display name and the second with the message, so
        // %player% must come before %message% in the template.
        output = output.replace("%player%", "%s");
        output = output.replace("%message%", "%s");
        // Example: prefix "&c", empty suffix, default template gives "§c%s §8>> §f%s".
        if (group != null) {
        	output = output.replace("%prefix%", ChatColor.translateAlternateColorCodes('&', group.getPrefix()));
        	output = output.replace("%suffix%", ChatColor.translateAlternateColorCodes('&', group.getSuffix()));
        } else {
        	// A sender without a group gets a fixed color code as prefix and no suffix.
        	output = output.replace("%prefix%", "§7");
        	output = output.replace("%suffix%", "");
        }
        event.setFormat(output);
        if (event.getPlayer().hasPermission("chat.colored")){
            event.setMessage(ChatColor.translateAlternateColorCodes('&', event.getMessage()));
        }
    }

}
