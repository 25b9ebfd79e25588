// Stand-in (stubs/) for the screen events on the game bus: a key press offered to listeners before
// the open screen; cancelling it consumes the press.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}

	public abstract static class KeyPressed extends ScreenEvent {
		private final KeyEvent keyEvent;

		protected KeyPressed(Screen screen, KeyEvent keyEvent) {
			super(screen);
			this.keyEvent = keyEvent;
		}

		public KeyEvent getKeyEvent() {
			return keyEvent;
		}

		public static class Pre extends KeyPressed implements ICancellableEvent {
			public Pre(Screen screen, KeyEvent keyEvent) {
				super(screen, keyEvent);
			}
		}
	}
}
