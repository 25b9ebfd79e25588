// Stand-in (stubs/) for a renderer that owns layers and their model.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
	M getModel();
}
