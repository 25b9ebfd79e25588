// Stand-in (stubs/) for the client's GUI: the open screen and the overlay message above the hotbar.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class Gui {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 270;
	private final Minecraft minecraft;
	public final Hud hud = new Hud();
	private Screen screen;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return screen;
	}

	/** Opening a screen frees the mouse; closing the last one grabs it again. */
	public void setScreen(Screen next) {
		Screen previous = screen;
		screen = next;
		if (previous != null) previous.removed();
		if (next != null) {
			next.init(minecraft, WIDTH, HEIGHT);
			minecraft.mouseHandler.releaseMouse();
		} else {
			minecraft.mouseHandler.grabMouse();
		}
	}

	/** Drops a container screen the server closed, without sending the close back. */
	public void closeScreenSilently() {
		Screen previous = screen;
		screen = null;
		previous.removed();
		minecraft.mouseHandler.grabMouse();
	}

	public static final class Hud {
		private Component overlayMessage;

		/**
		 * The animate flag is ignored and the message never fades, while the game colours an
		 * animated message and clears the message after a while.
		 */
		public void setOverlayMessage(Component message, boolean animate) {
			overlayMessage = message;
		}

		public Component overlayMessage() {
			return overlayMessage;
		}
	}
}
