// Stand-in (stubs/) for a thrown splash potion in flight.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownSplashPotion extends ItemEntity {
	private final LivingEntity owner;

	public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack item) {
		super(level, item);
		this.owner = owner;
	}

	public LivingEntity getOwner() {
		return owner;
	}
}
