// Stand-in (stubs/) for a game rule and its default.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
}
