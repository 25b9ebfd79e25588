// Stand-in (stubs/) for what the player renderer takes from an avatar each frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderState extends LivingEntityRenderState {
	public ItemStack leftHandItemStack = ItemStack.EMPTY;
	public ItemStack rightHandItemStack = ItemStack.EMPTY;
	public HumanoidModel.ArmPose leftArmPose = HumanoidModel.ArmPose.EMPTY;
	public HumanoidModel.ArmPose rightArmPose = HumanoidModel.ArmPose.EMPTY;
	public final ItemStackRenderState leftHandItemState = new ItemStackRenderState();
	public final ItemStackRenderState rightHandItemState = new ItemStackRenderState();
}
