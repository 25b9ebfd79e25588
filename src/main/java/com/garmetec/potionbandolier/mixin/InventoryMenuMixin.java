/*
 * Adds one extra bandolier slot to the player's inventory menu and lets a shift-click move the
 * bandolier item into it. The constructor hook appends the slot and keeps a reference to it in a
 * field, and the quick-move hook later uses that reference to find the slot's index. Shift-clicks
 * on other items, or while the slot is filled, fall through to the normal quick-move logic.
 */
package com.garmetec.potionbandolier.mixin;

import com.garmetec.potionbandolier.BandolierSlot;
import com.garmetec.potionbandolier.PotionBandolier;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InventoryMenu.class, priority = 1100)
abstract class InventoryMenuMixin extends AbstractCraftingMenu {
	@Unique
	private Slot potionBandolier$equipmentSlot;

	InventoryMenuMixin(MenuType<?> type, int id, int width, int height) {
		super(type, id, width, height);
	}

	@Inject(method = "<init>", at = @At("TAIL"))
	private void potionBandolier$addSlot(Inventory inventory, boolean active, Player player, CallbackInfo ci) {
		// Added at TAIL, after all existing slots, so existing slot indices stay the same.
		potionBandolier$equipmentSlot = addSlot(new BandolierSlot(player));
	}

	@Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
	private void potionBandolier$quickEquip(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
		// Only indices 9 through 44 are handled here; lower indices and anything from 45 up,
		// including the added slot itself, go to the normal logic.
		if (index < 9 || index >= 45) {
			return;
		}

		Slot from = getSlot(index);
		Slot target = potionBandolier$equipmentSlot;
		ItemStack stack = from.getItem();

		if (!stack.is(PotionBandolier.ITEM) || target.hasItem() || !target.mayPlace(stack) || !from.mayPickup(player)) {
			return;
		}

		// The index is looked up rather than computed; a negative result leaves the click to the
		// normal logic.
		int targetIndex = slots.indexOf(target);
		// The copy is taken before moveItemStackTo shrinks the stack, so it still holds the full
		// count for setByPlayer and the return value.
		ItemStack original = stack.copy();
		if (targetIndex < 0 || !moveItemStackTo(stack, targetIndex, targetIndex + 1, false)) {
			return;
		}

		from.setByPlayer(ItemStack.EMPTY, original);
		from.onTake(player, stack);
		// Returning the non-empty copy, with the source slot now empty, reports that the stack
		// moved.
		cir.setReturnValue(original);
	}
}
