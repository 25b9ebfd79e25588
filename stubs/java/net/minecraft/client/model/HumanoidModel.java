// Stand-in (stubs/) for the humanoid model: a body part and arm poses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<S> extends EntityModel<S> {
	public final ModelPart body = new ModelPart();

	/**
	 * Fewer poses than the game's enum.
	 */
	public enum ArmPose {
		EMPTY, ITEM, BLOCK, BOW_AND_ARROW
	}
}
