// Stand-in (stubs/) for the game's text components.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, null, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(null, text, new Object[0]);
	}
}
