/*
 * Adds the bandolier panel to container screens and gives bandolier slots their own look. Drawing,
 * clicks and the outside-click test all go to BandolierPanelClient, using the screen's leftPos,
 * topPos and imageHeight. A press on the panel is consumed and its button remembered, so the
 * matching release is consumed too. Closing the screen notifies the panel. Bandolier slots,
 * including creative wrappers around them, get a frame sprite and, when empty, a name tooltip.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierSlot;
import com.garmetec.potionbandolier.PotionBandolier;
import com.garmetec.potionbandolier.client.BandolierPanelClient;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
abstract class ContainerScreenMixin {
    @Unique
    private static final Identifier SLOT_FRAME = PotionBandolier.id("container/slot/frame");

    /**
     * These fields are shadowed so the hooks can read the screen's hovered slot and layout.
     */
    @Shadow protected Slot hoveredSlot;
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected int imageHeight;

    /**
     * Holds the button of a press the panel consumed, or -1 when none is pending.
     */
    @Unique
    private int potionBandolier$panelButton = -1;

    /**
     * At TAIL the panel is drawn after the screen's own contents.
     */
    @Inject(method = "extractContents", at = @At("TAIL"))
    private void potionBandolier$drawPanel(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        BandolierPanelClient.draw((AbstractContainerScreen<?>) (Object) this, graphics, leftPos, topPos, imageHeight, mouseX, mouseY);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void potionBandolier$clickPanel(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value at HEAD cancels the method, so the screen's slot handling never
        // sees a click that lands on the panel.
        if (BandolierPanelClient.contains((AbstractContainerScreen<?>) (Object) this, leftPos, topPos, imageHeight, event.x(), event.y())) {
            potionBandolier$panelButton = event.button();
            BandolierPanelClient.click(leftPos, topPos, imageHeight, event.x(), event.y(), event.button(), event.hasShiftDown());
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void potionBandolier$releasePanel(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
        // This consumes only the release of the button the panel took. For example, a left press
        // on the panel followed by a left release returns true and resets the field to -1. Any
        // other release falls through to the screen.
        if (event.button() == potionBandolier$panelButton) {
            potionBandolier$panelButton = -1;
            cir.setReturnValue(true);
        }
    }

    /**
     * A click on the panel does not count as a click outside the window, so it does not throw
     * the carried stack.
     */
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
    private void potionBandolier$protectCursor(double mouseX, double mouseY, int left, int top, CallbackInfoReturnable<Boolean> cir) {
        // Returning false here overrides the normal test only inside the panel; clicks elsewhere
        // keep the screen's own outside check.
        if (BandolierPanelClient.contains((AbstractContainerScreen<?>) (Object) this, leftPos, topPos, imageHeight, mouseX, mouseY)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void potionBandolier$closePanel(CallbackInfo ci) {
        BandolierPanelClient.removed((AbstractContainerScreen<?>) (Object) this);
    }

    @Unique
    private static boolean potionBandolier$isSlot(Slot slot) {
        // Null or inactive slots never count. A creative wrapper is unwrapped through the
        // accessor, so a wrapped bandolier slot is treated like the real one.
        return slot != null && slot.isActive()
                && (slot instanceof BandolierSlot
                || slot instanceof CreativeSlotWrapperAccessor wrapper && wrapper.potionBandolier$getTarget() instanceof BandolierSlot);
    }

    @Inject(method = "extractSlot", at = @At("HEAD"))
    private void potionBandolier$drawSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        if (potionBandolier$isSlot(slot)) {
            // The 18x18 frame is drawn one pixel up and left of slot.x and slot.y, around the
            // slot's 16x16 item area.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_FRAME, slot.x - 1, slot.y - 1, 18, 18);
        }
    }

    @Inject(method = "extractTooltip", at = @At("TAIL"))
    private void potionBandolier$labelEmptySlot(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Running at TAIL sets this label after the screen's own tooltip pass. It applies only to
        // empty bandolier slots; filled ones keep their item tooltip.
        if (potionBandolier$isSlot(hoveredSlot) && !hoveredSlot.hasItem()) {
            graphics.setTooltipForNextFrame(Component.translatable("item.potion_bandolier.potion_bandolier"), mouseX, mouseY);
        }
    }
}
