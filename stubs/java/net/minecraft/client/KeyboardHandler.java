// Stand-in (stubs/) for the keyboard: a press goes to the open screen, or else to the key
// mappings bound to that key; a release always reaches the key mappings.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void keyPress(KeyEvent event) {
		if (minecraft.gui.screen() != null) {
			minecraft.gui.screen().keyPressed(event);
		} else {
			KeyMapping.set(false, event.key(), true);
		}
	}

	public void keyRelease(KeyEvent event) {
		KeyMapping.set(false, event.key(), false);
	}
}
