// Stand-in (stubs/) for the client input events on the game bus: a key press or release that the
// open screen did not take.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.input.KeyEvent;
import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
	public static class Key extends InputEvent {
		private final KeyEvent keyEvent;
		private final int action;

		public Key(KeyEvent keyEvent, int action) {
			this.keyEvent = keyEvent;
			this.action = action;
		}

		public KeyEvent getKeyEvent() {
			return keyEvent;
		}

		/** GLFW_PRESS or GLFW_RELEASE. */
		public int getAction() {
			return action;
		}
	}
}
