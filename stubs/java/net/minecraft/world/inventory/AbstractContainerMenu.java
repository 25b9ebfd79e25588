// Stand-in (stubs/) for the game's menus: slots, the carried stack, the game's click rules
// (pickup, quick move, number-key swap) and syncing the client's copy.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;

	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private final MenuType<?> menuType;
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final List<ItemStack> remoteSlots = new ArrayList<>();
	private final List<Integer> remoteData = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	private ItemStack remoteCarried = ItemStack.EMPTY;
	private ContainerSynchronizer synchronizer;
	private boolean suppressRemoteUpdates;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		remoteSlots.add(ItemStack.EMPTY);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot slot) {
		dataSlots.add(slot);
		remoteData.add(0);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public OptionalInt findSlot(Container container, int slot) {
		for (Slot candidate : slots) {
			if (candidate.container == container && candidate.getContainerSlot() == slot) return OptionalInt.of(candidate.index);
		}
		return OptionalInt.empty();
	}

	public ItemStack getCarried() {
		return carried;
	}

	public void setCarried(ItemStack stack) {
		carried = stack;
	}

	/** Client side: applies a change the server sent. */
	public void setItem(int slot, ItemStack stack) {
		getSlot(slot).set(stack);
	}

	public void setData(int index, int value) {
		dataSlots.get(index).set(value);
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	/**
	 * The game drops the carried stack instead when the player has died or disconnected; here it
	 * always goes back into the inventory, or onto the ground if it does not fit.
	 */
	public void removed(Player player) {
		if (!player.level().isClientSide() && !carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried, Prediction.SERVER_ONLY);
			carried = ItemStack.EMPTY;
		}
	}

	public void setSynchronizer(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		sendAllDataToRemote();
	}

	public void suppressRemoteUpdates() {
		suppressRemoteUpdates = true;
	}

	public void resumeRemoteUpdates() {
		suppressRemoteUpdates = false;
	}

	public void setRemoteSlot(int slot, ItemStack stack) {
		remoteSlots.set(slot, stack.copy());
	}

	/** Sends every slot, data slot and the carried stack that differs from what the client has. */
	public void broadcastChanges() {
		for (int i = 0; i < slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			// Here the client's copy is updated even while updates are suppressed; the game skips
			// the comparison and leaves the copy as it was until updates resume.
			if (remoteSlots.get(i) == Slots.MARK || !ItemStack.matches(remoteSlots.get(i), stack)) {
				remoteSlots.set(i, stack.copy());
				if (synchronizer != null && !suppressRemoteUpdates) synchronizer.sendSlotChange(this, i, stack.copy());
			}
		}
		if (remoteCarried == Slots.MARK || !ItemStack.matches(remoteCarried, carried)) {
			remoteCarried = carried.copy();
			if (synchronizer != null && !suppressRemoteUpdates) synchronizer.sendCarriedChange(this, carried.copy());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			int value = dataSlots.get(i).get();
			if (remoteData.get(i) != value) {
				remoteData.set(i, value);
				if (synchronizer != null && !suppressRemoteUpdates) synchronizer.sendDataChange(this, i, value);
			}
		}
	}

	/** Sends everything, whatever the client has. */
	public void sendAllDataToRemote() {
		// The game sends this as one initial-data message with a state id; here each item goes
		// through the synchronizer separately.
		for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, Slots.MARK);
		remoteCarried = Slots.MARK;
		for (int i = 0; i < dataSlots.size(); i++) remoteData.set(i, Integer.MIN_VALUE);
		broadcastChanges();
	}

	public void broadcastFullState() {
		sendAllDataToRemote();
	}

	public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
		Inventory inventory = player.getInventory();
		// Throw, clone, collect-all and drag inputs do nothing here, unlike in the game.
		if ((input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE) && (button == 0 || button == 1)) {
			if (slotIndex == SLOT_CLICKED_OUTSIDE) {
				if (!carried.isEmpty()) {
					player.drop(button == 0 ? carried : carried.split(1), true, Prediction.SERVER_ONLY);
					if (button == 0) carried = ItemStack.EMPTY;
				}
			} else if (slotIndex < 0) {
				return;
			} else if (input == ContainerInput.QUICK_MOVE) {
				Slot slot = slots.get(slotIndex);
				if (!slot.mayPickup(player)) return;
				ItemStack moved = quickMoveStack(player, slotIndex);
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotIndex);
			} else {
				pickup(slots.get(slotIndex), button, player);
			}
		} else if (input == ContainerInput.SWAP && slotIndex >= 0 && (button >= 0 && button < 9 || button == 40)) {
			swap(slots.get(slotIndex), inventory, button, player);
		}
	}

	/**
	 * The game first lets the carried or clicked item handle the click itself, as a bundle does;
	 * here the plain rules always apply.
	 */
	private void pickup(Slot slot, int button, Player player) {
		ItemStack carried = getCarried();
		ItemStack inSlot = slot.getItem();
		if (inSlot.isEmpty()) {
			if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
		} else if (slot.mayPickup(player)) {
			if (carried.isEmpty()) {
				slot.tryRemove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(taken -> {
					setCarried(taken);
					slot.onTake(player, taken);
				});
			} else if (slot.mayPlace(carried)) {
				if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
					setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
				} else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
					ItemStack placed = carried;
					setCarried(inSlot);
					slot.setByPlayer(placed);
				}
			} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
				slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
					carried.grow(taken.getCount());
					slot.onTake(player, taken);
				});
			}
		}
		slot.setChanged();
	}

	private void swap(Slot slot, Inventory inventory, int button, Player player) {
		ItemStack source = inventory.getItem(button);
		ItemStack target = slot.getItem();
		// The game also calls onSwapCraft on the slot before taking from it; that call is not made
		// here.
		if (source.isEmpty() && !target.isEmpty()) {
			if (slot.mayPickup(player)) {
				inventory.setItem(button, target);
				slot.setByPlayer(ItemStack.EMPTY);
				slot.onTake(player, target);
			}
		} else if (!source.isEmpty() && target.isEmpty()) {
			if (slot.mayPlace(source)) {
				int max = slot.getMaxStackSize(source);
				if (source.getCount() > max) {
					slot.setByPlayer(source.split(max));
				} else {
					inventory.setItem(button, ItemStack.EMPTY);
					slot.setByPlayer(source);
				}
			}
		} else if (!source.isEmpty() && slot.mayPickup(player) && slot.mayPlace(source)) {
			int max = slot.getMaxStackSize(source);
			if (source.getCount() > max) {
				slot.setByPlayer(source.split(max));
				slot.onTake(player, target);
				if (!inventory.add(target)) player.drop(target, true, Prediction.SERVER_ONLY);
			} else {
				inventory.setItem(button, target);
				slot.setByPlayer(source);
				slot.onTake(player, target);
			}
		}
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.getMaxStackSize() > 1) {
			for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int max = slot.getMaxStackSize(target);
					int added = Math.min(stack.getCount(), max - target.getCount());
					if (added > 0) {
						stack.shrink(added);
						target.grow(added);
						slot.setChanged();
						moved = true;
					}
				}
			}
		}
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
			Slot slot = slots.get(i);
			if (!slot.hasItem() && slot.mayPlace(stack)) {
				slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
				slot.setChanged();
				return true;
			}
		}
		return moved;
	}

	private static final class Slots {
		/** Marks what the client must be sent anew, empty or not, on the next broadcast. */
		static final ItemStack MARK = new ItemStack(null, -1);
	}
}
