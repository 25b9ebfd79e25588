// Stand-in (stubs/) for the client tick events on the game bus.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
	public static class Pre extends ClientTickEvent {
	}
}
