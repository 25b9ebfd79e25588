/*
 * Menu slot whose item is the bandolier stored on the owner through BandolierPlayer, not its
 * one-slot backing container. It is disabled while the owner has an accessory slot and locked
 * while QuickUse is active, and set ignores anything but empty or a single bandolier.
 */
package com.garmetec.potionbandolier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class BandolierSlot extends Slot {
	public static final int CREATIVE_X = 126;
	public static final int CREATIVE_Y = 33;

	private final Player owner;

	public BandolierSlot(Player owner) {
		super(new SimpleContainer(1), 0, 77, 26);
		this.owner = owner;
	}

	@Override
	public ItemStack getItem() {
		return BandolierPlayer.of(owner).potionBandolier$getEquipped();
	}

	@Override
	public void set(ItemStack stack) {
		if (stack.isEmpty() || stack.is(PotionBandolier.ITEM) && stack.getCount() == 1) {
			BandolierPlayer.of(owner).potionBandolier$setEquipped(stack);
		}
	}

	@Override
	public ItemStack remove(int amount) {
		// Any positive amount takes the whole item, since the slot holds at most one.
		if (amount >= 1 && mayPickup(owner)) {
			ItemStack removed = getItem();
			set(ItemStack.EMPTY);
			return removed;
		}

		return ItemStack.EMPTY;
	}

	@Override
	public boolean isActive() {
		return !BandolierEquipment.hasAccessorySlot(owner);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return isActive() && stack.is(PotionBandolier.ITEM) && !QuickUse.active(owner);
	}

	@Override
	public boolean mayPickup(Player player) {
		return isActive() && !QuickUse.active(owner);
	}

	@Override
	public int getMaxStackSize() {
		return 1;
	}

	public Identifier getNoItemIcon() {
		return PotionBandolier.id("container/slot/bandolier");
	}
}
