// Stand-in (stubs/) for entities drawn with the player model.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Avatar extends LivingEntity {
	protected Avatar(Level level) {
		super(level);
	}

	/**
	 * Always RIGHT here; the game reads the chosen main arm from entity data.
	 */
	public HumanoidArm getMainArm() {
		return HumanoidArm.RIGHT;
	}
}
