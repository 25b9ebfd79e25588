/*
 * Swaps the tooltip positioner passed to GuiGraphicsExtractor.placeTooltip while the wheel screen
 * is open, so RadialScreen places the potion tooltip from the tooltip's own coordinates; every
 * other call keeps its positioner.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.client.RadialScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(GuiGraphicsExtractor.class)
abstract class GuiGraphicsExtractorMixin {
    @Shadow
    public GuiGraphicsExtractor.Tooltip tooltip;

    /**
     * While the wheel is open, its tooltip is placed by the wheel.
     */
    @ModifyVariable(method = "placeTooltip", at = @At("HEAD"), argsOnly = true)
    private ClientTooltipPositioner potionBandolier$placeWheelTooltip(ClientTooltipPositioner placement) {
        // Needs both a set tooltip and a RadialScreen as the current screen, since the wheel reads
        // the tooltip's x and y.
        return tooltip != null && Minecraft.getInstance().gui.screen() instanceof RadialScreen wheel
                ? wheel.positionPotionTooltip(placement, tooltip.x(), tooltip.y()) : placement;
    }
}
