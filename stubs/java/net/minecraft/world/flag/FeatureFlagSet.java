// Stand-in (stubs/) for a set of enabled game features; the stand-in enables every feature.
package net.minecraft.world.flag;

public record FeatureFlagSet(boolean all) {
}
