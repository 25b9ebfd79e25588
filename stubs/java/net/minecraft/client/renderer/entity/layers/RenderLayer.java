// Stand-in (stubs/) for a layer drawn over an entity's model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;

public abstract class RenderLayer<S, M> {
	private final RenderLayerParent<S, M> parent;

	protected RenderLayer(RenderLayerParent<S, M> parent) {
		this.parent = parent;
	}

	public M getParentModel() {
		return parent.getModel();
	}

	public abstract void submit(PoseStack poses, SubmitNodeCollector nodes, int packedLight, S state, float yRot, float xRot);
}
