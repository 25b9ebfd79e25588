/*
 * Mixin into the player renderer that, when its constructor finishes, appends a BandolierLayer to
 * the renderer's layers so the bandolier is drawn over the player model. Extending
 * LivingEntityRenderer lets the injected method call the inherited addLayer.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.client.BandolierLayer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
abstract class PlayerRendererMixin
        extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Needed only so the abstract subclass compiles against the superclass constructor; Mixin does
     * not merge it into PlayerRenderer.
     */
    private PlayerRendererMixin(final EntityRendererProvider.Context context,
                                final PlayerModel<AbstractClientPlayer> model,
                                final float radius) {

        super(context, model, radius);
    }

    /**
     * TAIL runs after the constructor body, once the model and built-in layers exist. The
     * parameters mirror PlayerRenderer's (context, slim) constructor, followed by the
     * CallbackInfo.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void potionBandolier$addLayer(final EntityRendererProvider.Context context,
                                          final boolean slim,
                                          final CallbackInfo ci) {
        // At runtime this mixin is merged into PlayerRenderer, so the cast through Object is safe
        this.addLayer(new BandolierLayer((RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>) (PlayerRenderer) (Object) this));
    }
}
