// Stand-in (stubs/) for the keyboard: a press goes to the open screen, or else to the key
// mappings bound to that key; a release always reaches the key mappings. A press the screen
// does not take, and every release, is then posted as an input event.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void keyPress(KeyEvent event) {
		var screen = minecraft.gui.screen();
		if (screen != null) {
			if (NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, event)).isCanceled() || screen.keyPressed(event)) return;
		} else {
			KeyMapping.set(false, event.key(), true);
		}
		NeoForge.EVENT_BUS.post(new InputEvent.Key(event, GLFW.GLFW_PRESS));
	}

	public void keyRelease(KeyEvent event) {
		KeyMapping.set(false, event.key(), false);
		NeoForge.EVENT_BUS.post(new InputEvent.Key(event, GLFW.GLFW_RELEASE));
	}
}
