// Stand-in (stubs/) for the screen of a menu: slots drawn and clicked, clicks sent to the server.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected final Inventory playerInventory;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;
	protected final Component playerInventoryTitle;
	protected Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventory = inventory;
		this.playerInventoryTitle = Component.translatable("container.inventory");
		this.inventoryLabelY = imageHeight - 94;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	public T getMenu() {
		return menu;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
		extractContents(graphics, mouseX, mouseY, deltaTicks);
		extractTooltip(graphics, mouseX, mouseY);
	}

	public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		hoveredSlot = findSlot(mouseX, mouseY);
		for (Slot slot : menu.slots) {
			if (slot.isActive()) extractSlot(graphics, slot, mouseX, mouseY);
		}
		extractLabels(graphics, mouseX, mouseY);
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040);
		graphics.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040);
	}

	protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
		// No count or other decorations are drawn over the item here, unlike the game's slot.
		if (slot.hasItem()) {
			graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
		} else if (slot.getNoItemIcon() != null) {
			graphics.blitSprite("gui_textured", slot.getNoItemIcon(), leftPos + slot.x, topPos + slot.y, 16, 16);
		}
	}

	protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		if (hoveredSlot != null && hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
			graphics.setTooltipForNextFrame(font, hoveredSlot.getItem(), mouseX, mouseY);
		}
	}

	protected Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			double x = mouseX - leftPos - slot.x;
			double y = mouseY - topPos - slot.y;
			if (slot.isActive() && x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
		}
		return null;
	}

	protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
		return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
	}

	/**
	 * The doubleClick flag is ignored here; the game uses a double click to gather matching items
	 * onto the cursor.
	 */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		Slot slot = findSlot(event.x(), event.y());
		ContainerInput input = event.hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP;
		if (slot != null) {
			slotClicked(slot, slot.index, event.button(), input);
		} else if (hasClickedOutside(event.x(), event.y(), leftPos, topPos)) {
			slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, event.button(), ContainerInput.PICKUP);
		}
		return true;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// The key is fixed to E here; the game checks the inventory key binding.
		if (event.key() == GLFW.GLFW_KEY_E) {
			onClose();
			return true;
		}
		// Keys 1 to 9 are fixed here; the game reads the hotbar key bindings and also swaps with
		// the offhand key.
		if (hoveredSlot != null && event.key() >= GLFW.GLFW_KEY_1 && event.key() <= GLFW.GLFW_KEY_9) {
			slotClicked(hoveredSlot, hoveredSlot.index, event.key() - GLFW.GLFW_KEY_1, ContainerInput.SWAP);
			return true;
		}
		return super.keyPressed(event);
	}

	protected void slotClicked(Slot slot, int slotIndex, int button, ContainerInput input) {
		minecraft.gameMode.handleContainerInput(menu.containerId, slotIndex, button, input, minecraft.player);
	}

	@Override
	public void onClose() {
		minecraft.player.closeContainer();
		super.onClose();
	}

	/**
	 * Empty here; the game's screen tells the menu it was removed for the player.
	 */
	@Override
	public void removed() {
	}
}
