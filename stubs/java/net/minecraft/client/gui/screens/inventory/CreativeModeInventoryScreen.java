// Stand-in (stubs/) for the creative inventory: tabs of items to take, and the inventory tab whose
// slots wrap the inventory menu's. A click applies on the client and each changed inventory slot
// goes to the server as a creative slot packet.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * Tabs change only through selectTab; this stub has no tab buttons, search box or scroll bar,
 * which the game's screen has.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	private CreativeModeTab selectedTab = CreativeModeTabs.TABS.get(0);

	public CreativeModeInventoryScreen(LocalPlayer player) {
		super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
		player.containerMenu = menu;
		imageWidth = 195;
		imageHeight = 136;
	}

	@Override
	protected void init() {
		super.init();
		selectTab(selectedTab);
	}

	public boolean isInventoryOpen() {
		return selectedTab.getType() == CreativeModeTab.Type.INVENTORY;
	}

	public void selectTab(CreativeModeTab tab) {
		selectedTab = tab;
		menu.slots.clear();
		Player player = minecraft.player;
		// The game's inventory tab also adds a destroy-item slot, which is absent here.
		if (tab.getType() == CreativeModeTab.Type.INVENTORY) {
			List<Slot> inventorySlots = player.inventoryMenu.slots;
			for (int i = 0; i < inventorySlots.size(); i++) {
				int x;
				int y;
				if (i >= 5 && i < 9) {
					x = 54 + (i - 5) / 2 * 54;
					y = 6 + (i - 5) % 2 * 27;
				} else if (i < 5) {
					x = -2000;
					y = -2000;
				} else if (i == 45) {
					x = 35;
					y = 20;
				} else {
					int index = i - 9;
					x = 9 + index % 9 * 18;
					y = i >= 36 ? 112 : 54 + index / 9 * 18;
				}
				add(new SlotWrapper(inventorySlots.get(i), i, x, y));
			}
		} else {
			SimpleContainer items = new SimpleContainer(tab.getDisplayItems().toArray(ItemStack[]::new));
			// Every display item gets a slot, row after row, with no scrolling; the game shows
			// five rows and scrolls them.
			for (int i = 0; i < items.getContainerSize(); i++) add(new TabSlot(items, i, 9 + i % 9 * 18, 18 + i / 9 * 18));
			for (int i = 0; i < 9; i++) add(new Slot(player.getInventory(), i, 9 + i * 18, 112));
		}
	}

	private void add(Slot slot) {
		slot.index = menu.slots.size();
		menu.slots.add(slot);
	}

	@Override
	protected void slotClicked(Slot slot, int slotIndex, int button, ContainerInput input) {
		Player player = minecraft.player;
		List<ItemStack> before = new ArrayList<>();
		player.inventoryMenu.slots.forEach(inventorySlot -> before.add(inventorySlot.getItem().copy()));
		if (slot == null && slotIndex == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
			// A click outside only clears the cursor here; the game drops the carried stack into
			// the world.
			menu.setCarried(ItemStack.EMPTY);
		} else {
			menu.clicked(slotIndex, button, input, player);
		}
		for (int i = 0; i < before.size(); i++) {
			ItemStack now = player.inventoryMenu.getSlot(i).getItem();
			if (!ItemStack.matches(before.get(i), now)) {
				minecraft.getConnection().server().handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(i, now.copy()));
			}
		}
	}

	@Override
	public void onClose() {
		minecraft.player.containerMenu = minecraft.player.inventoryMenu;
		minecraft.gui.setScreen(null);
	}

	/** The creative screen's own menu; its cursor, the creative cursor, is the inventory menu's. */
	public static final class ItemPickerMenu extends AbstractContainerMenu {
		private final AbstractContainerMenu inventoryMenu;

		ItemPickerMenu(Player player) {
			super(null, 0);
			inventoryMenu = player.inventoryMenu;
		}

		@Override
		public ItemStack getCarried() {
			return inventoryMenu.getCarried();
		}

		@Override
		public void setCarried(ItemStack stack) {
			inventoryMenu.setCarried(stack);
		}

		@Override
		public ItemStack quickMoveStack(Player player, int index) {
			return ItemStack.EMPTY;
		}

		@Override
		public boolean stillValid(Player player) {
			return true;
		}
	}

	/** A tab's item: taking it takes a full stack and leaves the item in the tab. */
	private static final class TabSlot extends Slot {
		TabSlot(SimpleContainer items, int slot, int x, int y) {
			super(items, slot, x, y);
		}

		@Override
		public ItemStack remove(int amount) {
			return getItem().copyWithCount(getItem().getMaxStackSize());
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return false;
		}
	}

	/** A slot of the inventory tab, placed anew over a slot of the player's inventory menu. */
	public static class SlotWrapper extends Slot {
		final Slot target;

		public SlotWrapper(Slot target, int index, int x, int y) {
			super(target.container, index, x, y);
			this.target = target;
		}

		@Override
		public ItemStack getItem() {
			return target.getItem();
		}

		@Override
		public void set(ItemStack stack) {
			target.set(stack);
		}

		@Override
		public void setByPlayer(ItemStack stack, ItemStack previous) {
			target.setByPlayer(stack, previous);
		}

		@Override
		public ItemStack remove(int amount) {
			return target.remove(amount);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return target.mayPlace(stack);
		}

		@Override
		public boolean mayPickup(Player player) {
			return target.mayPickup(player);
		}

		@Override
		public boolean isActive() {
			return target.isActive();
		}

		@Override
		public int getMaxStackSize() {
			return target.getMaxStackSize();
		}

		@Override
		public int getMaxStackSize(ItemStack stack) {
			return target.getMaxStackSize(stack);
		}

		@Override
		public void setChanged() {
			target.setChanged();
		}
	}
}
