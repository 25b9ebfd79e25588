// Stand-in (stubs/) for the GUI draw list. Drawing is recorded, not rasterised, so a run can read
// what a screen drew; the frame's tooltip is placed by its positioner when the frame ends.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2ic;

public class GuiGraphicsExtractor {
	public final List<Drawn> drawn = new ArrayList<>();
	private final int width;
	private final int height;
	public Tooltip tooltip;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		drawn.add(new Drawn("fill", null, x0, y0, x1 - x0, y1 - y0, color));
	}

	public void outline(int x, int y, int width, int height, int color) {
		drawn.add(new Drawn("outline", null, x, y, width, height, color));
	}

	/**
	 * The pipeline argument is ignored here; the game draws the sprite with it.
	 */
	public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
		drawn.add(new Drawn("sprite", sprite, x, y, width, height, -1));
	}

	public void item(ItemStack stack, int x, int y) {
		drawn.add(new Drawn("item", stack, x, y, 16, 16, -1));
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		// Only the count is recorded here; the game also draws the durability bar and the cooldown
		// overlay.
		if (stack.getCount() != 1) drawn.add(new Drawn("text", Integer.toString(stack.getCount()), x, y, 16, 16, -1));
	}

	public void text(Font font, Component text, int x, int y, int color) {
		drawn.add(new Drawn("text", text.getString(), x, y, font.width(text), font.lineHeight, color));
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		centeredText(font, Component.literal(text), x, y, color);
	}

	public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
		tooltip = new Tooltip(Screen.getTooltipFromItem(stack), x, y, null);
	}

	public void setTooltipForNextFrame(Component text, int x, int y) {
		tooltip = new Tooltip(List.of(text), x, y, null);
	}

	/** Places the frame's tooltip with the given positioner. */
	public void placeTooltip(Font font, ClientTooltipPositioner positioner) {
		if (tooltip == null) return;
		int w = tooltip.lines.stream().mapToInt(font::width).max().orElse(0) + 8;
		int h = tooltip.lines.size() * 10 + 6;
		tooltip = new Tooltip(tooltip.lines, tooltip.x, tooltip.y, positioner.positionTooltip(width, height, tooltip.x, tooltip.y, w, h));
	}

	public record Drawn(String kind, Object subject, int x, int y, int width, int height, int color) {
	}

	public record Tooltip(List<Component> lines, int x, int y, Vector2ic placed) {
	}
}
