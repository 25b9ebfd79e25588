// Stand-in (stubs/) for the player's inventory: hotbar 0-8, main 9-35, armour 36-39, off-hand 40.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public static final int SLOT_OFFHAND = 40;
	public final Player player;
	private final NonNullList<ItemStack> items = getItems();
	private int selected;

	public Inventory(Player player) {
		super(41);
		this.player = player;
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < 9;
	}

	/** Unlike a plain container, the inventory keeps a stack as set, even above its limit. */
	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	public int getSelectedSlot() {
		return selected;
	}

	/**
	 * Any value is stored here; the game throws on a slot outside the hotbar.
	 */
	public void setSelectedSlot(int slot) {
		selected = slot;
	}

	public ItemStack getSelectedItem() {
		return getItem(selected);
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpace(getItem(selected), stack)) return selected;
		if (hasRemainingSpace(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < 36; i++) {
			if (hasRemainingSpace(items.get(i), stack)) return i;
		}
		return -1;
	}

	private boolean hasRemainingSpace(ItemStack target, ItemStack stack) {
		return !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack) && target.getCount() < getMaxStackSize(target);
	}

	public int getFreeSlot() {
		for (int i = 0; i < 36; i++) {
			if (items.get(i).isEmpty()) return i;
		}
		return -1;
	}

	/** Adds as much of the stack as fits; the stack keeps what is left. */
	public boolean add(ItemStack stack) {
		while (!stack.isEmpty()) {
			int slot = getSlotWithRemainingSpace(stack);
			if (slot >= 0) {
				int moved = Math.min(stack.getCount(), getMaxStackSize(items.get(slot)) - items.get(slot).getCount());
				items.get(slot).grow(moved);
				stack.shrink(moved);
			} else if ((slot = getFreeSlot()) >= 0) {
				items.set(slot, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
			} else {
				return false;
			}
		}
		return true;
	}

	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
		if (!add(stack) && !stack.isEmpty()) player.drop(stack, false, prediction);
	}

	public void replaceWith(Inventory other) {
		for (int i = 0; i < items.size(); i++) items.set(i, other.items.get(i));
		selected = other.selected;
	}

	public void dropAll() {
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty()) player.drop(items.get(i), true, Prediction.SERVER_ONLY);
			items.set(i, ItemStack.EMPTY);
		}
	}
}
