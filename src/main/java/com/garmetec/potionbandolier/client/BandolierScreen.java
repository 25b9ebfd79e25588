/*
 * Draws the bandolier menu's background as a raised panel sized to the menu, then an 18-pixel
 * frame behind every slot the menu holds. The constructor makes the panel taller and moves the
 * inventory label to match. The background method runs the base pass first and then fills the
 * panel from the outline inward, so each later fill lies over the one before it.
 */
package com.garmetec.potionbandolier.client;

import com.garmetec.potionbandolier.BandolierMenu;
import com.garmetec.potionbandolier.PotionBandolier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The bandolier menu's screen: a raised panel with a frame behind every slot. */
public final class BandolierScreen extends AbstractContainerScreen<BandolierMenu> {
	private static final Identifier CELL = PotionBandolier.id("container/slot/frame");

	public BandolierScreen(BandolierMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// The hotbar row at y 114 ends 18 lower, plus the same border as the top.
		imageHeight = 138;
		// The inventory label sits just above the first inventory row at y 56.
		inventoryLabelY = imageHeight - 94;
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		// The base background pass runs first, so the panel and frames are drawn after it.
		super.extractBackground(graphics, mouseX, mouseY, deltaTicks);
		// right and bottom are exclusive edges: each fill stops just short of them, so the first
		// fill covers exactly imageWidth by imageHeight.
		int right = leftPos + imageWidth;
		int bottom = topPos + imageHeight;
		// The same raised look as the side panel: outline, face, light top and dark bottom lines.
		graphics.fill(leftPos, topPos, right, bottom, 0xFF000000);
		// Each later fill is inset by one pixel so the black first fill stays visible as a
		// one-pixel outline; the light line is row topPos + 1 and the dark line row bottom - 2,
		// both just inside it.
		graphics.fill(leftPos + 1, topPos + 1, right - 1, bottom - 1, 0xFFC6C6C6);
		graphics.fill(leftPos + 1, topPos + 1, right - 1, topPos + 2, 0xFFFFFFFF);
		graphics.fill(leftPos + 1, bottom - 2, right - 1, bottom - 1, 0xFF555555);
		// Slot x and y are relative to the panel's corner and mark the 16-pixel item area, so
		// starting one pixel up and left lets the 18-pixel frame border it on every side.
		for (Slot slot : menu.slots) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CELL, leftPos + slot.x - 1, topPos + slot.y - 1, 18, 18);
		}
	}
}
