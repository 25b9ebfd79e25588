// Stand-in (stubs/) for registry-aware codec operations; the stand-in's registries are global, so it
// only passes values through to the wrapped operations.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.Tag;

public final class RegistryOps<T> implements DynamicOps<T> {
	private final DynamicOps<T> delegate;

	private RegistryOps(DynamicOps<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryAccess access) {
		return new RegistryOps<>(delegate);
	}

	@Override
	public Tag toTag(T value) {
		return delegate.toTag(value);
	}

	@Override
	public T fromTag(Tag tag) {
		return delegate.fromTag(tag);
	}
}
