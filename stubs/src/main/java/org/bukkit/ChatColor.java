// Stand-in for the Bukkit API: the chat colours the plug-in uses, as colour codes.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), RED('c'), YELLOW('e'), WHITE('f'), ITALIC('o');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
