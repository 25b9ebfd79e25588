// Stand-in (stubs/) for a living entity's renderer: each frame extracts a render state from the
// entity and submits the layers with it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		implements RenderLayerParent<S, M> {
	protected final M model;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();
	private final S reusedState = createRenderState();

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		// The shadow radius is ignored here; the game's renderer keeps it for the entity's shadow.
		this.model = model;
	}

	@Override
	public M getModel() {
		return model;
	}

	public final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	public abstract S createRenderState();

	public void extractRenderState(T entity, S state, float partialTick) {
		state.isInvisible = entity.isInvisible();
		state.isUsingItem = entity.isUsingItem();
		state.useItemHand = entity.getUsedItemHand();
		state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST).copy();
	}

	/** One frame: extract the state (one state, reused every frame), pose the model, submit every layer. */
	public S submit(T entity, float partialTick, PoseStack poses, SubmitNodeCollector nodes, int packedLight) {
		S state = reusedState;
		extractRenderState(entity, state, partialTick);
		model.setupAnim(state);
		// Only the layers are submitted here; the game's renderer also submits the model itself.
		for (RenderLayer<S, M> layer : layers) layer.submit(poses, nodes, packedLight, state, 0, 0);
		return state;
	}
}
