/*
 * Runs the server side of a panel that shows and edits the contents of a bandolier sitting in a
 * menu slot. openFromClick ties a panel to one slot and the exact stack in it, stores it on the
 * player through BandolierPlayer, and sends the slot index and a token to the client; clicking the
 * same slot again closes it. The client then sends negative click numbers built by request, which
 * handleRequest decodes and passes to click or close; creative clients go through
 * handleCreativeRequest. Every edit copies the bandolier, writes new contents, puts the copy back
 * into the slot and broadcasts the menu.
 */
package com.garmetec.potionbandolier;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BandolierPanel {
	/**
	 * Operations occupy two bits of a request, so only values 0 to 3 fit.
	 */
	public static final int LEFT_CLICK = 0;
	public static final int RIGHT_CLICK = 1;
	public static final int QUICK_MOVE = 2;
	public static final int CLOSE = 3;

	/**
	 * Values at or below this are panel clicks; values between it and zero are left for the
	 * creative open range in handleCreativeRequest.
	 */
	private static final int REQUEST_BASE = -4096;
	/**
	 * A 24-bit token keeps token << 4 below 2^28, so the subtraction in request cannot overflow an
	 * int.
	 */
	private static final int TOKEN_MASK = 0xFFFFFF;
	private static final AtomicInteger NEXT_TOKEN = new AtomicInteger();

	private final AbstractContainerMenu menu;
	private final Slot source;
	private final int sourceIndex;
	/**
	 * A fresh token per panel lets requests built for an earlier panel be recognised and ignored.
	 */
	private final int token = NEXT_TOKEN.incrementAndGet() & TOKEN_MASK;
	/**
	 * The exact stack instance last written to the source slot; valid compares it by identity, so
	 * any replacement of the slot's item ends the panel.
	 */
	private ItemStack anchor;

	private BandolierPanel(AbstractContainerMenu menu, Slot source) {
		this.menu = menu;
		this.source = source;
		this.sourceIndex = menu.slots.indexOf(source);
		this.anchor = source.getItem();
	}

	/**
	 * Example: token 5, RIGHT_CLICK, content slot 2 gives -4096 - 80 - 4 - 2 = -4182. Operation
	 * and content slot must each be 0 to 3 or they spill into the neighbouring field.
	 */
	public static int request(int token, int operation, int contentSlot) {
		return REQUEST_BASE - (token << 4) - (operation << 2) - contentSlot;
	}

	/**
	 * Returns false above REQUEST_BASE so the caller handles an ordinary click; any panel-range
	 * value counts as handled, even with a stale token. Decoding -4182: encoded 86, token 86 >>> 4
	 * = 5, operation (86 >>> 2) & 3 = 1, slot 86 & 3 = 2.
	 */
	public static boolean handleRequest(ServerPlayer player, int request) {
		if (request > REQUEST_BASE) {
			return false;
		}

		int encoded = REQUEST_BASE - request;
		BandolierPanel panel = BandolierPlayer.of(player).potionBandolier$getPanel();
		if (panel == null || encoded >>> 4 != panel.token) {
			return true;
		}

		int operation = encoded >>> 2 & 3;
		int contentSlot = encoded & 3;
		// A panel that no longer matches its slot is closed by the next request of any kind, which
		// also tells the client to hide it.
		if (operation == CLOSE || !panel.valid(player)) {
			panel.close(player);
		} else if (contentSlot < BandolierContents.CAPACITY) {
			panel.click(player, operation, contentSlot);
		}
		return true;
	}

	/**
	 * The server adopts the client's carried stack, but only in the player's own inventory menu
	 * and only if it is within its stack size and enabled.
	 */
	public static void handleCreativeRequest(
		ServerPlayer player,
		CreativePanelRequest action
	) {
		AbstractContainerMenu inventory = player.inventoryMenu;
		if (!player.isCreative() || player.containerMenu != inventory) {
			return;
		}

		int request = action.request();
		ItemStack carried = action.carried();
		if (!carried.isEmpty()
			&& (carried.getCount() > carried.getMaxStackSize()
				|| !carried.isItemEnabled(player.level().enabledFeatures()))) {
			return;
		}

		// Values from OPEN_INVENTORY_SLOT down to just above REQUEST_BASE open inventory slot
		// OPEN_INVENTORY_SLOT - request; the client's carried stack is installed first so
		// openFromClick can use it, and restored if opening fails.
		if (request < 0 && request > REQUEST_BASE) {
			if (request <= QuickUsePayload.OPEN_INVENTORY_SLOT) {
				int sourceIndex = QuickUsePayload.OPEN_INVENTORY_SLOT - request;
				if (sourceIndex >= inventory.slots.size()) {
					return;
				}

				Slot source = inventory.getSlot(sourceIndex);
				if (!canOpen(source, source.getItem(), player)
					&& (!carried.is(PotionBandolier.ITEM) || carried.getCount() != 1)) {
					return;
				}

				ItemStack previous = inventory.getCarried();
				inventory.setCarried(carried);
				if (!openFromClick(player, sourceIndex)) {
					inventory.setCarried(previous);
				}
			}
		} else {
			BandolierPanel panel = BandolierPlayer.of(player).potionBandolier$getPanel();
			// A nonnegative value is a bare token that only syncs the carried stack; a negative
			// one decodes as (REQUEST_BASE - request) >>> 4, since subtraction binds before the
			// shift.
			int token = request >= 0 ? request : REQUEST_BASE - request >>> 4;
			if (panel == null || panel.token != token || !panel.valid(player)) {
				return;
			}

			inventory.setCarried(carried);
			if (request < 0) {
				handleRequest(player, request);
			}
		}
	}

	/**
	 * If the clicked slot cannot open a panel but the cursor holds one bandolier, it is placed
	 * first into the clicked slot if empty and allowed, else into the first empty active
	 * player-inventory slot that accepts it.
	 */
	public static boolean openFromClick(ServerPlayer player, int sourceIndex) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu instanceof BandolierMenu
			|| !canInteract(player, menu)
			|| sourceIndex < 0
			|| sourceIndex >= menu.slots.size()) {
			return false;
		}

		Slot source = menu.getSlot(sourceIndex);
		ItemStack clickedStack = source.getItem();
		if (!canOpen(source, clickedStack, player)) {
			ItemStack carriedStack = menu.getCarried();
			if (!carriedStack.is(PotionBandolier.ITEM) || carriedStack.getCount() != 1) {
				return false;
			}

			if (
				!clickedStack.isEmpty()
					|| !BandolierEquipment.isMenuSlotAvailable(player, source)
					|| !source.mayPlace(carriedStack)
					|| !source.mayPickup(player)
			) {
				source = menu.slots.stream()
					.filter(slot -> slot.container == player.getInventory()
						&& slot.isActive()
						&& !slot.hasItem()
						&& slot.mayPlace(carriedStack)
						&& slot.mayPickup(player))
					.findFirst()
					.orElse(null);
			}

			if (source == null) {
				return false;
			}

			source.setByPlayer(carriedStack);
			menu.setCarried(ItemStack.EMPTY);
		}

		BandolierPlayer access = BandolierPlayer.of(player);
		BandolierPanel previous = access.potionBandolier$getPanel();
		// Reopening the slot of a still-valid panel acts as a toggle and closes it; a different
		// previous panel is simply replaced.
		if (previous != null && previous.source == source && previous.valid(player)) {
			menu.broadcastFullState();
			previous.close(player);
			return true;
		}

		BandolierPanel panel = new BandolierPanel(menu, source);
		access.potionBandolier$setPanel(panel);
		panel.migrateLegacy(player);
		menu.broadcastFullState();
		panel.send(player, panel.sourceIndex);
		return true;
	}

	/**
	 * Shift-click into the open panel: with 3 already in the chosen content slot, safeTake moves
	 * at most STACK_LIMIT - 3.
	 */
	public static boolean quickMoveFromMenu(ServerPlayer player, int sourceIndex) {
		BandolierPanel panel = BandolierPlayer.of(player).potionBandolier$getPanel();
		if (panel == null || !panel.valid(player) || sourceIndex < 0 || sourceIndex >= panel.menu.slots.size()) {
			return false;
		}

		Slot source = panel.menu.getSlot(sourceIndex);
		ItemStack incoming = source.getItem();
		if (!source.isActive() || !BandolierContents.accepts(incoming)) {
			return false;
		}

		NonNullList<ItemStack> slots = BandolierContents.read(panel.anchor);
		int slot = BandolierContents.findSpace(slots, incoming);
		if (slot < 0) {
			return false;
		}

		ItemStack existing = slots.get(slot);
		int capacity = BandolierContents.STACK_LIMIT - existing.getCount();
		ItemStack moved = source.safeTake(capacity, capacity, player);
		if (moved.isEmpty()) {
			return false;
		}

		slots.set(slot, moved.copyWithCount(existing.getCount() + moved.getCount()));
		panel.save(slots);
		panel.menu.broadcastFullState();
		return true;
	}

	private static boolean canOpen(Slot source, ItemStack stack, ServerPlayer player) {
		return stack.is(PotionBandolier.ITEM)
			&& stack.getCount() == 1
			&& BandolierEquipment.isMenuSlotAvailable(player, source)
			&& source.mayPickup(player)
			&& source.mayPlace(stack);
	}

	private static boolean canInteract(ServerPlayer player, AbstractContainerMenu menu) {
		return player.isAlive()
			&& !player.isSpectator()
			&& !player.isUsingItem()
			&& menu.stillValid(player);
	}

	/**
	 * Checked before each request so a closed menu, a moved slot or a swapped item stops the panel
	 * from writing into the wrong stack.
	 */
	private boolean valid(ServerPlayer player) {
		return menu == player.containerMenu
			&& canInteract(player, menu)
			&& sourceIndex >= 0
			&& sourceIndex < menu.slots.size()
			&& menu.getSlot(sourceIndex) == source
			&& source.getItem() == anchor
			&& canOpen(source, anchor, player);
	}

	private void migrateLegacy(ServerPlayer player) {
		ItemStack migrated = anchor.copy();
		List<ItemStack> overflow = BandolierContents.takeLegacyOverflow(migrated);
		if (!ItemStack.matches(migrated, anchor)) {
			updateAnchor(migrated);
		}

		for (ItemStack stack : overflow) {
			player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
		}
	}

	/**
	 * Edits change the list read from anchor and its stacks in place, then save writes the whole
	 * list back; early returns leave the bandolier untouched.
	 */
	private void click(ServerPlayer player, int operation, int contentSlot) {
		NonNullList<ItemStack> slots = BandolierContents.read(anchor);
		ItemStack stored = slots.get(contentSlot);
		ItemStack carried = menu.getCarried();
		if (operation == QUICK_MOVE) {
			if (stored.isEmpty() || !moveToInventory(player.getInventory(), stored)) {
				return;
			}
		} else if (carried.isEmpty()) {
			if (stored.isEmpty()) {
				return;
			}

			// Right click takes half rounded up, e.g. 5 gives 3 and leaves 2; the cap at max stack
			// size matters because stored counts can reach STACK_LIMIT.
			int take = operation == RIGHT_CLICK
				? (stored.getCount() + 1) / 2
				: stored.getCount();
			menu.setCarried(stored.split(Math.min(take, stored.getMaxStackSize())));
		} else {
			if (!BandolierContents.accepts(carried)) {
				return;
			}

			// split shrinks the cursor stack itself: with 3 stored and 4 carried, a right click
			// stores 4 and leaves 3 carried.
			if (stored.isEmpty() || ItemStack.isSameItemSameComponents(carried, stored)) {
				int capacity = BandolierContents.STACK_LIMIT - stored.getCount();
				int insert = Math.min(capacity, operation == RIGHT_CLICK ? 1 : carried.getCount());
				if (insert <= 0) {
					return;
				}

				slots.set(contentSlot, carried.split(insert).copyWithCount(stored.getCount() + insert));
			} else {
				// A swap is refused when the stored stack is too large for the cursor or the
				// carried one too large for a content slot.
				if (
					stored.getCount() > stored.getMaxStackSize()
						|| carried.getCount() > BandolierContents.STACK_LIMIT
				) {
					return;
				}

				slots.set(contentSlot, carried);
				menu.setCarried(stored);
			}
		}

		save(slots);
		menu.broadcastFullState();
	}

	/**
	 * Fills partial matching stacks before free slots and shrinks stored in place; with 5 stored,
	 * max 16 and a 14 stack present, 2 go there and 3 to a free slot. Returns whether anything
	 * moved.
	 */
	private static boolean moveToInventory(Inventory inventory, ItemStack stored) {
		int original = stored.getCount();
		while (!stored.isEmpty()) {
			int slot = inventory.getSlotWithRemainingSpace(stored);
			if (slot == -1) {
				slot = inventory.getFreeSlot();
			}
			if (slot == -1) {
				break;
			}

			ItemStack target = inventory.getItem(slot);
			int moved = Math.min(stored.getCount(), stored.getMaxStackSize() - target.getCount());
			// With no room gained, split would change nothing and the loop would never end.
			if (moved <= 0) {
				break;
			}

			ItemStack portion = stored.split(moved);
			if (target.isEmpty()) {
				inventory.setItem(slot, portion);
			} else {
				target.grow(moved);
			}
		}

		if (original == stored.getCount()) {
			return false;
		}

		inventory.setChanged();
		return true;
	}

	private void save(NonNullList<ItemStack> slots) {
		ItemStack updated = anchor.copy();
		BandolierContents.write(updated, slots);
		updateAnchor(updated);
	}

	/**
	 * Re-reading the slot makes anchor whatever instance the slot actually stores, so the identity
	 * check in valid keeps passing.
	 */
	private void updateAnchor(ItemStack updated) {
		source.set(updated);
		anchor = source.getItem();
	}

	/**
	 * Source -1 is how the client learns the panel has closed.
	 */
	private void close(ServerPlayer player) {
		BandolierPlayer.of(player).potionBandolier$setPanel(null);
		send(player, -1);
	}

	private void send(ServerPlayer player, int source) {
		PacketDistributor.sendToPlayer(
			player,
			new BandolierPanelPayload(menu.containerId, source, token)
		);
	}
}
