/*
 * Shows a bandolier's contents in a panel beside an open container screen, using a slot and token
 * that the server announces. receive stores a View only when the payload's menu id matches the
 * open screen. A negative source clears the View, but only if its token matches. removed sends
 * CLOSE when that screen goes away. item resolves the stack in the tracked slot; isOpen, contains
 * and draw depend on it. click turns a mouse position into a cell and an operation request.
 * Creative screens send that request with a copy of the carried stack through
 * CreativePanelRequest. One static View means at most one panel is tracked at a time.
 */
package com.garmetec.potionbandolier.client;

import com.garmetec.potionbandolier.BandolierContents;
import com.garmetec.potionbandolier.BandolierPanel;
import com.garmetec.potionbandolier.BandolierPanelPayload;
import com.garmetec.potionbandolier.CreativePanelRequest;
import com.garmetec.potionbandolier.PotionBandolier;
import com.garmetec.potionbandolier.QuickUsePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Presents and serves the side panel already tracked by the server. */
public final class BandolierPanelClient {
	/**
	 * WIDTH is 22: one 18-pixel cell plus a 2-pixel border on each side. HEIGHT is 58: three cells
	 * (54) plus 2 pixels top and bottom.
	 */
	private static final Identifier CELL = PotionBandolier.id("container/slot/frame");
	private static final int CELL_SIZE = 18;
	private static final int WIDTH = CELL_SIZE + 4;
	private static final int HEIGHT = 58;
	private static final int GAP = 2;

	/**
	 * Holds the screen, the tracked slot index in its menu and the server's token. It stays null
	 * until a matching payload arrives and after the panel closes.
	 */
	private static View view;

	private BandolierPanelClient() {}

	public static void receive(BandolierPanelPayload packet) {
		var minecraft = Minecraft.getInstance();
		if (packet.source() < 0) {
			// The token check stops a close message for an earlier panel from clearing a newer
			// View.
			if (view != null && view.token() == packet.token()) view = null;
		} else if (minecraft.gui.screen() instanceof AbstractContainerScreen<?> screen
				&& screen.getMenu().containerId == packet.menuId()) {
			view = new View(screen, packet.source(), packet.token());
		}
	}

	public static void removed(AbstractContainerScreen<?> screen) {
		if (view != null && view.screen() == screen) {
			// Only the screen that owns the View reports a close; other screens closing leave it
			// untouched.
			sendRequest(BandolierPanel.request(view.token(), BandolierPanel.CLOSE, 0));
			view = null;
		}
	}

	/** True while the slot the server tracks for this screen still holds a bandolier. */
	public static boolean isOpen(AbstractContainerScreen<?> screen) {
		return item(screen).is(PotionBandolier.ITEM);
	}

	/**
	 * The slot must belong to the player's own Inventory, and its container index must be in the
	 * hotbar range.
	 */
	public static boolean isHotbarSlot(Inventory inventory, Slot slot) {
		return slot != null && slot.container == inventory
				&& Inventory.isHotbarSlot(slot.getContainerSlot());
	}

	public static boolean openFromCreative(CreativeModeInventoryScreen screen, int menuIndex) {
		// Maps menu slot 0, 1, ... to -2, -3, ..., clear of -1.
		return sendCreativeRequest(screen, QuickUsePayload.OPEN_INVENTORY_SLOT - menuIndex);
	}

	/**
	 * Sends the View's token as the request value, so it needs a View to be set; it only syncs the
	 * carried stack.
	 */
	public static void syncCreativeCursor(CreativeModeInventoryScreen screen) {
		sendCreativeRequest(screen, view.token());
	}

	public static boolean contains(AbstractContainerScreen<?> screen,
			int leftPos, int topPos, int imageHeight, double mouseX, double mouseY) {
		// Returns false while the tracked slot holds no bandolier, so clicks there reach the
		// screen as usual.
		return isOpen(screen) && bounds(leftPos, topPos, imageHeight).contains(mouseX, mouseY);
	}

	public static void click(int leftPos, int topPos, int imageHeight,
			double mouseX, double mouseY, int button, boolean shift) {
		var slot = bounds(leftPos, topPos, imageHeight).cell(mouseX, mouseY);
		// Only the left (0) and right (1) buttons act. Shift turns either into QUICK_MOVE; otherwise
		// left is LEFT_CLICK and right is RIGHT_CLICK.
		if (slot < 0 || button != 0 && button != 1) return;
		var operation = shift ? BandolierPanel.QUICK_MOVE : button == 1 ? BandolierPanel.RIGHT_CLICK : BandolierPanel.LEFT_CLICK;
		// Requires a View, which contains() checking true implies. The request packs the View's
		// token, the operation and the cell index.
		var request = BandolierPanel.request(view.token(), operation, slot);
		// A creative screen sends the carried stack with the request. If that send is skipped
		// because there is no connection, the code falls back to the plain payload, which also
		// skips in that case.
		if (!(view.screen() instanceof CreativeModeInventoryScreen creative)
				|| !sendCreativeRequest(creative, request)) {
			sendRequest(request);
		}
	}

	public static void draw(AbstractContainerScreen<?> screen,
			GuiGraphicsExtractor graphics, int leftPos, int topPos, int imageHeight,
			int mouseX, int mouseY) {
		var bandolier = item(screen);
		if (!bandolier.is(PotionBandolier.ITEM)) return;

		var bounds = bounds(leftPos, topPos, imageHeight);
		var font = Minecraft.getInstance().font;
		int left = bounds.x();
		int top = bounds.y();
		// A black outline, a grey fill, a white top line and a dark bottom line give the panel a
		// bevelled frame.
		graphics.fill(left, top, left + WIDTH, top + HEIGHT, 0xFF000000);
		graphics.fill(left + 1, top + 1, left + WIDTH - 1, top + HEIGHT - 1, 0xFFC6C6C6);
		graphics.fill(left + 1, top + 1, left + WIDTH - 1, top + 2, 0xFFFFFFFF);
		graphics.fill(left + 1, top + HEIGHT - 2, left + WIDTH - 1, top + HEIGHT - 1, 0xFF555555);

		var potions = BandolierContents.read(bandolier);
		int hovered = bounds.cell(mouseX, mouseY);
		for (int i = 0; i < potions.size(); i++) {
			int x = left + 2;
			// Cells stack down from 2 pixels below the top, so cell i starts at top + 2 + 18·i.
			int y = top + 2 + i * CELL_SIZE;
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CELL, x, y, CELL_SIZE, CELL_SIZE);
			if (i == hovered) {
				graphics.fill(x + 1, y + 1, x + 17, y + 17, 0x66FFFFFF);
			}
			var potion = potions.get(i);
			if (potion.isEmpty()) continue;
			graphics.item(potion, x + 1, y + 1);
			graphics.itemDecorations(font, potion, x + 1, y + 1);
		}

		// The tooltip is suppressed while the cursor holds a stack, so it does not cover the
		// carried item.
		if (hovered >= 0 && !potions.get(hovered).isEmpty()
				&& screen.getMenu().getCarried().isEmpty()) {
			graphics.setTooltipForNextFrame(font, potions.get(hovered), mouseX, mouseY);
		}
	}

	private static ItemStack item(AbstractContainerScreen<?> screen) {
		var player = Minecraft.getInstance().player;
		if (view == null || view.screen() != screen || player == null) {
			return ItemStack.EMPTY;
		}
		// The creative screen's own menu does not hold the player's inventory slots, so the source
		// index is looked up in player.inventoryMenu.
		var menu = screen instanceof CreativeModeInventoryScreen
				? player.inventoryMenu : screen.getMenu();
		// A source index outside the menu's slots yields EMPTY, which draws nothing and reports
		// the panel closed.
		if (view.source() >= menu.slots.size()) return ItemStack.EMPTY;
		var slot = menu.getSlot(view.source());
		// On a creative tab other than the inventory, only hotbar slots are visible, so any other
		// tracked slot counts as empty.
		if (screen instanceof CreativeModeInventoryScreen creative
				&& !creative.isInventoryOpen()
				&& !isHotbarSlot(player.getInventory(), slot)) return ItemStack.EMPTY;
		return slot.getItem();
	}

	/** Panel position, to the left of the container screen. */
	private static Bounds bounds(int leftPos, int topPos, int imageHeight) {
		// For example, leftPos 100, topPos 40 and imageHeight 166 put the panel at x 76 and y 122.
		int left = leftPos - WIDTH - GAP;
		int top = topPos + imageHeight - 84;
		return new Bounds(left, top);
	}

	private static boolean sendCreativeRequest(CreativeModeInventoryScreen screen, int request) {
		if (Minecraft.getInstance().getConnection() == null) return false;
		// The carried stack is copied at send time, so later changes to the cursor do not alter
		// the payload. The return value reports whether anything was sent.
		var creativeCursor = screen.getMenu().getCarried().copy();
		ClientPacketDistributor.sendToServer(new CreativePanelRequest(request, creativeCursor));
		return true;
	}

	private static void sendRequest(int request) {
		if (Minecraft.getInstance().getConnection() == null) return;
		ClientPacketDistributor.sendToServer(new QuickUsePayload(request));
	}

	private record Bounds(int x, int y) {
		boolean contains(double mouseX, double mouseY) {
			return mouseX >= x && mouseX < x + WIDTH
					&& mouseY >= y && mouseY < y + HEIGHT;
		}

		/**
		 * Only the 18-pixel column inside the border counts, and the 54 pixels between the top and
		 * bottom borders span three cells. For example, mouseY = y + 22 gives (22 − 2) / 18 = 1,
		 * the second cell. Anything outside gives -1.
		 */
		int cell(double mouseX, double mouseY) {
			if (mouseX < x + 2 || mouseX >= x + 2 + CELL_SIZE
					|| mouseY < y + 2 || mouseY >= y + HEIGHT - 2) return -1;
			return (int) (mouseY - y - 2) / CELL_SIZE;
		}
	}

	/**
	 * `source` is a slot index in the screen's menu, or in the player's inventory menu for
	 * creative screens. `token` identifies the panel in messages to the server.
	 */
	private record View(AbstractContainerScreen<?> screen, int source, int token) {}
}
