/*
 * Makes the avatar renderer draw players who wear a bandolier. A hook at the end of the
 * constructor attaches a BandolierLayer. A hook at the end of state extraction runs after the
 * normal fields are filled: it records whether a bandolier is worn, resolves item models for each
 * accepted stack into the state's per-slot array, and, while a quick use is active, redoes the
 * quick-use hand so it shows the active item.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierContents;
import com.garmetec.potionbandolier.BandolierEquipment;
import com.garmetec.potionbandolier.BandolierPlayer;
import com.garmetec.potionbandolier.QuickUse;
import com.garmetec.potionbandolier.client.BandolierLayer;
import com.garmetec.potionbandolier.client.BandolierRenderState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
abstract class AvatarRendererMixin extends LivingEntityRenderer<Avatar, AvatarRenderState, PlayerModel> {
    /**
     * This constructor exists only so the class compiles against LivingEntityRenderer's
     * constructor.
     */
    AvatarRendererMixin(EntityRendererProvider.Context context, PlayerModel model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    /**
     * Running at TAIL adds the layer after every layer the renderer's own constructor registers.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void potionBandolier$addLayer(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) {
        addLayer(new BandolierLayer(this));
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at = @At("TAIL"))
    private void potionBandolier$extract(Avatar avatar, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        BandolierRenderState bandolierState = (BandolierRenderState) state;
        // Avatars that are not players always get worn set to false, so their flag is reset on
        // every extraction.
        if (avatar instanceof Player player) {
            ItemStack worn = BandolierEquipment.getForRendering(player);
            bandolierState.potionBandolier$setWorn(!worn.isEmpty());

            ItemModelResolver resolver = Minecraft.getInstance().getItemModelResolver();
            // For invisible players, or players without a bandolier, the slot states are left
            // untouched and may still hold models from an earlier frame.
            if (!state.isInvisible && !worn.isEmpty()) {
                NonNullList<ItemStack> contents = BandolierContents.read(worn);
                ItemStackRenderState[] models = bandolierState.potionBandolier$getPotions();
                for (int slot = 0; slot < models.length; slot++) {
                    ItemStack stack = contents.get(slot);
                    // A slot whose stack is rejected by accepts has any existing state cleared, so
                    // no model from a previous frame lingers in it.
                    if (BandolierContents.accepts(stack)) {
                        if (models[slot] == null) models[slot] = new ItemStackRenderState();
                        // Resolved with the GUI display context, the one used for inventory icons.
                        resolver.updateForLiving(models[slot], stack, ItemDisplayContext.GUI, player);
                    } else if (models[slot] != null) {
                        models[slot].clear();
                    }
                }
            }

            ItemStack active = BandolierPlayer.of(player).potionBandolier$getActive();
            // With no active quick use, the hand poses that were already extracted stay as they
            // are.
            if (active.isEmpty()) return;

            // These lines overwrite the use flag, the hand, and that hand's stack, pose and model.
            // Third-person views then show the quick-use potion being used instead of whatever the
            // player really holds.
            state.isUsingItem = true;
            state.useItemHand = QuickUse.HAND;
            // asArm turns the hand into a side using the state's main arm, so a left-handed
            // player's quick-use item lands on the correct arm.
            if (QuickUse.HAND.asArm(state.mainArm) == HumanoidArm.LEFT) {
                state.leftHandItemStack = active;
                state.leftArmPose = HumanoidModel.ArmPose.ITEM;
                resolver.updateForLiving(state.leftHandItemState, active, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, player);
            } else {
                state.rightHandItemStack = active;
                state.rightArmPose = HumanoidModel.ArmPose.ITEM;
                resolver.updateForLiving(state.rightHandItemState, active, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, player);
            }
        } else {
            bandolierState.potionBandolier$setWorn(false);
        }
    }
}
