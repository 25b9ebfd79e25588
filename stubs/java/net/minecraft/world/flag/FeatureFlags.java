// Stand-in (stubs/) for the game's feature flags.
package net.minecraft.world.flag;

public final class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(true);

	private FeatureFlags() {
	}
}
