// Stand-in (stubs/) for the mouse: grabbed in game, free on screens; button presses go to the
// open screen, or else to the key mappings bound to that button.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
	private final Minecraft minecraft;
	private boolean grabbed = true;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public boolean isMouseGrabbed() {
		return grabbed;
	}

	public void grabMouse() {
		grabbed = true;
	}

	public void releaseMouse() {
		grabbed = false;
	}

	public void onPress(MouseButtonEvent event) {
		if (minecraft.gui.screen() != null) {
			minecraft.gui.screen().mouseClicked(event, false);
		} else {
			KeyMapping.set(true, event.button(), true);
		}
	}

	public void onRelease(MouseButtonEvent event) {
		if (minecraft.gui.screen() != null) {
			minecraft.gui.screen().mouseReleased(event);
		} else {
			KeyMapping.set(true, event.button(), false);
		}
	}
}
