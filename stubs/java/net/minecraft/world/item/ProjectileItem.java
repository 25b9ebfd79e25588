// Stand-in (stubs/) for items that are thrown or shot.
package net.minecraft.world.item;

/**
 * Empty here; the game's declares asProjectile for dispensers.
 */
public interface ProjectileItem {
}
