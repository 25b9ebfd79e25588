// Stand-in (stubs/) for a GUI screen: its size, ticks, input and recorded drawing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;

	protected Screen(Component title) {
		this.title = title;
	}

	public void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	public Component getTitle() {
		return title;
	}

	public void tick() {
	}

	public boolean isPauseScreen() {
		return true;
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public void removed() {
	}

	/** Draws one frame and places its tooltip. */
	public GuiGraphicsExtractor render(int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
		extractRenderState(graphics, mouseX, mouseY, 0);
		graphics.placeTooltip(font, ClientTooltipPositioner.DEFAULT);
		return graphics;
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		extractBackground(graphics, mouseX, mouseY, deltaTicks);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public boolean keyPressed(KeyEvent event) {
		// Only Escape is checked here, and it always closes; the game's screen first asks
		// shouldCloseOnEsc and also moves focus with Tab.
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		return false;
	}

	/** The name line, then the item's own tooltip lines. */
	public static List<Component> getTooltipFromItem(ItemStack stack) {
		List<Component> lines = new ArrayList<>();
		lines.add(stack.getHoverName());
		// This gives only the name and the item's own hover text; the game's tooltip also lists
		// the stack's components, such as enchantments.
		stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
		return lines;
	}
}
