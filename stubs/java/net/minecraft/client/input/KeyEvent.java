// Stand-in (stubs/) for a key press or release.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
	public KeyEvent(int key) {
		this(key, 0, 0);
	}
}
