// Stand-in (stubs/) for the renderer of player-shaped entities, one per player model.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;

public class AvatarRenderer<AvatarlikeEntity extends Avatar> extends LivingEntityRenderer<Avatar, AvatarRenderState, PlayerModel> {
	private final ItemModelResolver itemModelResolver;

	public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel(slim), 0.5F);
		itemModelResolver = context.getItemModelResolver();
	}

	@Override
	public AvatarRenderState createRenderState() {
		return new AvatarRenderState();
	}

	@Override
	public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
		super.extractRenderState(avatar, state, partialTick);
		state.mainArm = avatar.getMainArm();
		boolean rightIsMain = state.mainArm == HumanoidArm.RIGHT;
		state.rightHandItemStack = avatar.getItemInHand(rightIsMain ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND).copy();
		state.leftHandItemStack = avatar.getItemInHand(rightIsMain ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND).copy();
		// Arm poses here are only EMPTY or ITEM; the game also picks poses such as bow, crossbow
		// or block from the item in use.
		state.rightArmPose = state.rightHandItemStack.isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
		state.leftArmPose = state.leftHandItemStack.isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
		itemModelResolver.updateForLiving(state.rightHandItemState, state.rightHandItemStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, avatar);
		itemModelResolver.updateForLiving(state.leftHandItemState, state.leftHandItemStack, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, avatar);
	}
}
