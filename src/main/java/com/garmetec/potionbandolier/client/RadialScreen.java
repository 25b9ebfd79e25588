package com.garmetec.potionbandolier.client;

import com.garmetec.potionbandolier.BandolierContents;
import com.garmetec.potionbandolier.BandolierEquipment;
import com.garmetec.potionbandolier.PotionBandolier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2i;
import org.lwjgl.glfw.GLFW;

/** A wheel of the bandolier's slots for picking the selected one. */
public final class RadialScreen extends Screen {
    private static final Identifier CELL = PotionBandolier.id("container/slot/frame");

    private static final int SLOT_SIZE = 18;
    private static final int SLOT_HALF = SLOT_SIZE / 2;
    private static final int TOOLTIP_MARGIN = 8;
    private static final int TOOLTIP_GAP = 27;
    private static final int TOOLTIP_COLUMN_WIDTH = 228;
    /**
     * A third of a turn, so the three slots sit evenly round the wheel: slot 0 straight up, slot 1
     * lower right, slot 2 lower left.
     */
    private static final double SECTOR = 2.0 * Math.PI / 3;

    RadialScreen() {
        super(Component.translatable("item.potion_bandolier.potion_bandolier"));
    }

    private ItemStack equipped() {
        return minecraft.player == null ? ItemStack.EMPTY : BandolierEquipment.get(minecraft.player);
    }

    @Override
    public void tick() {
        // Close once the bandolier is no longer worn or the player is dead.
        if (!equipped().is(PotionBandolier.ITEM) || minecraft.player == null || !minecraft.player.isAlive()) {
            onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        graphics.fill(0, 0, width, height, 0x88000000);
    }

    /** Keeps the wheel clear of the tooltip that opens next to it. */
    private int centerX() {
        // Example at 480x270: radius 40, preferred 196, besideTooltip 185, so the centre is 185
        // unless the title needs more room.
        int preferred = width / 2 - Math.min(44, width / 9);
        int besideTooltip = width - TOOLTIP_COLUMN_WIDTH - TOOLTIP_GAP - radius();
        int minimum = Math.max(radius() + TOOLTIP_MARGIN, font.width(title) / 2 + 4);
        // The lower bound keeps the wheel and title off the left edge but never asks for more than
        // half the width. It wins over the tooltip-driven upper bound when they conflict.
        return Math.max(Math.min(width / 2, minimum), Math.min(preferred, besideTooltip));
    }

    private int centerY() {
        return height / 2;
    }

    private int radius() {
        int viewportRadius = (Math.min(width, height) - 64) / 2;
        // The wheel and the tooltip share the width; keep both on screen. The floor keeps the
        // slots apart.
        int spaceBesideTooltip = (width - TOOLTIP_COLUMN_WIDTH - TOOLTIP_GAP - TOOLTIP_MARGIN) / 2;
        // Clamped to 23..40. At 480x270 the viewport gives 103 and the tooltip side gives 108, so
        // the 40 cap applies. On very small screens the 23 floor wins even if the wheel then
        // overflows.
        return Math.max(23, Math.min(SLOT_SIZE + 22, Math.min(viewportRadius, spaceBesideTooltip)));
    }

    /** The title sits above the wheel, the hint below it, so neither runs into the slots. */
    private int titleY() {
        return centerY() - radius() - 24;
    }

    private int hintTop() {
        return centerY() + radius() + 16;
    }

    /** The tooltip anchor, on the wheel's right. */
    private int tooltipX() {
        return centerX() + radius() + TOOLTIP_GAP;
    }

    /**
     * For the tooltip anchored beside the wheel, keeps it on screen and vertically centred
     * between the title and the hint, above the hint. Other tooltips keep their placement.
     */
    public ClientTooltipPositioner positionPotionTooltip(ClientTooltipPositioner placement, int mouseX, int mouseY) {
        // The wheel's tooltip is recognised only by its exact anchor (tooltipX, centerY). Any
        // other tooltip passes through unchanged.
        if (mouseX != tooltipX() || mouseY != centerY()) {
            return placement;
        }
        // titleY + hintTop is 2 * centerY - 8, so the band centre sits 4 pixels above the wheel
        // centre.
        int bandTop = (titleY() + hintTop()) / 2;
        int bandBottom = hintTop() - TOOLTIP_MARGIN;
        return (screenWidth, screenHeight, x, y, w, h) -> {
            int left = Math.max(TOOLTIP_MARGIN, Math.min(x, screenWidth - TOOLTIP_MARGIN - w));
            int top = Math.max(TOOLTIP_MARGIN, bandTop - h / 2);
            // The bottom limit is applied last, so a tooltip too tall for the band can rise past
            // the top margin rather than cover the hint.
            return new Vector2i(left, Math.min(top, bandBottom - h));
        };
    }

    private int slotX(int index) {
        // sin for x and cos for y put index 0 at the top and advance clockwise.
        return centerX() + (int) Math.round(Math.sin(index * SECTOR) * radius());
    }

    private int slotY(int index) {
        // Subtracted because screen y grows downward.
        return centerY() - (int) Math.round(Math.cos(index * SECTOR) * radius());
    }

    /** The slot under the mouse, or -1. */
    private int pointedSlot(double mouseX, double mouseY) {
        for (int i = 0; i < BandolierContents.CAPACITY; i++) {
            int left = slotX(i) - SLOT_HALF;
            int top = slotY(i) - SLOT_HALF;
            // Half-open bounds, so a point on a shared edge belongs to only one slot.
            if (mouseX >= left && mouseX < left + SLOT_SIZE && mouseY >= top && mouseY < top + SLOT_SIZE) return i;
        }
        return -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);

        NonNullList<ItemStack> slots = BandolierContents.read(equipped());
        int selected = BandolierClient.selectedSlot();
        int hovered = pointedSlot(mouseX, mouseY);
        // The hovered slot's details take precedence over the selected slot's.
        int details = hovered >= 0 ? hovered : selected;

        int x = centerX();
        int y = centerY();

        graphics.centeredText(font, title, x, titleY(), 0xFFFFFFFF);

        for (int i = 0; i < slots.size(); i++) {
            int slotX = slotX(i);
            int slotY = slotY(i);
            int left = slotX - SLOT_HALF;
            int top = slotY - SLOT_HALF;

            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CELL, left, top, SLOT_SIZE, SLOT_SIZE);
            // The selection outline sits 2 pixels outside the cell so it does not cover the item.
            if (i == selected) graphics.outline(left - 2, top - 2, SLOT_SIZE + 4, SLOT_SIZE + 4, 0xFFF5F5F5);
            if (i == hovered) graphics.fill(left + 1, top + 1, left + SLOT_SIZE - 1, top + SLOT_SIZE - 1, 0x66FFFFFF);

            ItemStack stack = slots.get(i);
            if (!stack.isEmpty()) {
                graphics.item(stack, slotX - 8, slotY - 8);
                graphics.itemDecorations(font, stack, slotX - 8, slotY - 8);
            }
            // Labels 1-3 match the number keys handled in keyPressed.
            graphics.centeredText(font, Integer.toString(i + 1), slotX, top + SLOT_SIZE + 4, 0xFFE0E0E0);
        }

        // An empty slot is still something to point at; say so instead of leaving it inert.
        if (details >= 0 && !slots.get(details).isEmpty()) {
            // Anchored beside the wheel; positionPotionTooltip settles where it ends up.
            graphics.setTooltipForNextFrame(font, slots.get(details), tooltipX(), y);
        } else if (details >= 0) {
            graphics.centeredText(font, Component.translatable("screen.potion_bandolier.empty"), x, y - 4, 0xFFE0E0E0);
        }

        Component hint = Component.translatable("screen.potion_bandolier.hint", BandolierClient.useKeyName());
        int hintY = hintTop() + 3;
        int hintHalf = font.width(hint) / 2 + 5;
        // The hint's backdrop is centred on the screen, not on the wheel, with 5 pixels of side
        // padding and 3 above the text.
        graphics.fill(width / 2 - hintHalf, hintY - 3, width / 2 + hintHalf, hintY + 11, 0xDD1B1B1B);
        graphics.centeredText(font, hint, width / 2, hintY, 0xFFE0E0E0);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A right click on a slot selects it.
        int slot = pointedSlot(event.x(), event.y());
        // Only the right button (1) selects; every other click goes to the default handling.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT && slot >= 0) return choose(slot);
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return switch (event.key()) {
            // Keys 1-3 map to slots 0-2. choose closes the screen and returns true, so the key is
            // consumed.
            case GLFW.GLFW_KEY_1 -> choose(0);
            case GLFW.GLFW_KEY_2 -> choose(1);
            case GLFW.GLFW_KEY_3 -> choose(2);
            default -> super.keyPressed(event);
        };
    }

    private boolean choose(int slot) {
        BandolierClient.select(slot);
        onClose();
        return true;
    }
}
