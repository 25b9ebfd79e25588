// Stand-in (stubs/) for a text component: a translation key with arguments, or plain text, and
// a format.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
	private final String key;
	private final String text;
	private final Object[] args;
	private ChatFormatting style;

	MutableComponent(String key, String text, Object[] args) {
		this.key = key;
		this.text = text;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		// Replaces the format; the game's withStyle adds it to the existing style, so formats
		// combine.
		style = format;
		return this;
	}

	public ChatFormatting style() {
		return style;
	}

	public String key() {
		return key;
	}

	@Override
	public String getString() {
		if (key == null) return text;
		Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
		return String.format(Language.getOrDefault(key), resolved);
	}

	@Override
	public String toString() {
		return getString();
	}
}
