// Stand-in (stubs/) for what a living entity's renderer takes from the entity each frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class LivingEntityRenderState {
	public boolean isInvisible;
	public int outlineColor;
	public boolean isUsingItem;
	public InteractionHand useItemHand = InteractionHand.MAIN_HAND;
	public HumanoidArm mainArm = HumanoidArm.RIGHT;
	public ItemStack chestEquipment = ItemStack.EMPTY;
}
