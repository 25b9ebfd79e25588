// Stand-in (stubs/) for a part of an entity model, placed in model pixels.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;

	/**
	 * Omits the scaling the game's part applies.
	 */
	public void translateAndRotate(PoseStack poses) {
		poses.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		poses.last().pose().rotateZYX(zRot, yRot, xRot);
	}
}
