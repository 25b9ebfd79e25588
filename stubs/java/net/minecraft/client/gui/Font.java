// Stand-in (stubs/) for the game's font: every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public final class Font {
	public final int lineHeight = 9;

	public int width(Component text) {
		return width(text.getString());
	}

	public int width(String text) {
		return text.length() * 6;
	}
}
