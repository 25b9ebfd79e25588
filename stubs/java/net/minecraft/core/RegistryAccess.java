// Stand-in (stubs/) for access to the registries; the stand-in's registries are global.
package net.minecraft.core;

public final class RegistryAccess {
	public static final RegistryAccess GLOBAL = new RegistryAccess();

	public static RegistryAccess fromRegistryOfRegistries(Registry<Registry<?>> registries) {
		// Ignores the argument.
		return GLOBAL;
	}
}
