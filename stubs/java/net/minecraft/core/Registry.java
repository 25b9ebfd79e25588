// Stand-in (stubs/) for the game's registries: identifiers to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> entries = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		// Never freezes; the game's registries reject registrations once frozen.
		if (registry.entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
		registry.ids.put(value, id);
		return value;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public Optional<T> getOptional(Identifier id) {
		return Optional.ofNullable(entries.get(id));
	}

	public Identifier getKey(T value) {
		return ids.get(value);
	}

	public Map<Identifier, T> entries() {
		return entries;
	}
}
