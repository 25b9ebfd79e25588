// Stand-in (stubs/) for a key binding: bound to a keyboard key or a mouse button, with its down
// state and queued clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();
	private final String name;
	private final Category category;
	private int key;
	private boolean mouse;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
		ALL.add(this);
	}

	public void setKey(boolean mouse, int key) {
		this.mouse = mouse;
		this.key = key;
	}

	/** A press or release of a key or mouse button reaches every mapping bound to it. */
	public static void set(boolean mouse, int key, boolean down) {
		for (KeyMapping mapping : ALL) {
			if (mapping.mouse == mouse && mapping.key == key) {
				if (down && !mapping.down) mapping.clickCount++;
				mapping.down = down;
			}
		}
	}

	public static void releaseAll() {
		for (KeyMapping mapping : ALL) mapping.down = false;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public boolean matches(KeyEvent event) {
		return !mouse && event.key() == key;
	}

	public String saveString() {
		return (mouse ? "key.mouse." : "key.keyboard.") + key;
	}

	public String getName() {
		return name;
	}

	/**
	 * Shows the save string, not the readable key name the game shows.
	 */
	public Component getTranslatedKeyMessage() {
		return Component.literal(saveString());
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
