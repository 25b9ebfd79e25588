/*
 * Fits the creative inventory screen to the bandolier. Right-clicking a bandolier opens its panel
 * locally, or, if that fails, sends the server a payload encoding the slot. While the panel is
 * open, creative slot clicks are replayed through the player's inventory menu instead. Two
 * argument hooks move the creative wrapper of the bandolier slot to a fixed position in the tab.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierSlot;
import com.garmetec.potionbandolier.PotionBandolier;
import com.garmetec.potionbandolier.QuickUsePayload;
import com.garmetec.potionbandolier.client.BandolierPanelClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
abstract class CreativeInventoryMixin {
    /**
     * A right click on a bandolier opens its panel. While the panel is open, clicks go through
     * the player's inventory menu instead of the creative one.
     */
    @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
    private void potionBandolier$openOnRightClick(Slot slot, int slotIndex, int button, ContainerInput containerInput, CallbackInfo ci) {
        CreativeModeInventoryScreen self = (CreativeModeInventoryScreen) (Object) this;
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Without a player or a game mode no click can be sent, so normal creative handling goes
        // on.
        if (player == null || minecraft.gameMode == null) return;

        // The creative tab's slots wrap the real player slots; translate to the index in the
        // player's inventory menu before sending the click.
        int menuIndex;
        // Only three cases are handled: a wrapped slot, a hotbar slot, and a click outside the
        // window. Any other slot returns and is left to the creative screen.
        if (slot instanceof CreativeSlotWrapperAccessor wrapper) {
            // indexOf gives -1 when the wrapped slot is not in the inventory menu, and the check
            // below then stops the click.
            menuIndex = player.inventoryMenu.slots.indexOf(wrapper.potionBandolier$getTarget());
        } else if (BandolierPanelClient.isHotbarSlot(player.getInventory(), slot)) {
            // If no inventory-menu slot matches the hotbar index, orElse(-1) makes the check below
            // stop the click.
            menuIndex = player.inventoryMenu.findSlot(player.getInventory(), slot.getContainerSlot()).orElse(-1);
        } else if (slot == null && slotIndex == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
            // The outside-click constant is negative, so it fails the menuIndex >= 0 test below.
            // It can never open a panel and can only be replayed.
            menuIndex = slotIndex;
        } else {
            return;
        }
        if (menuIndex == -1) return;

        // A right-button PICKUP click (button 1) on a slot holding the bandolier opens the panel
        // instead of picking the item up.
        if (menuIndex >= 0 && button == 1 && containerInput == ContainerInput.PICKUP && slot.getItem().is(PotionBandolier.ITEM)) {
            // The payload carries OPEN_INVENTORY_SLOT minus the menu index. For example, index 36
            // is sent as OPEN_INVENTORY_SLOT - 36.
            if (!BandolierPanelClient.openFromCreative(self, menuIndex)) ClientPacketDistributor.sendToServer(new QuickUsePayload(QuickUsePayload.OPEN_INVENTORY_SLOT - menuIndex));
            ci.cancel();
            return;
        }
        // When the panel is closed, clicks other than the opening right click go through normal
        // creative handling.
        if (!BandolierPanelClient.isOpen(self)) return;

        BandolierPanelClient.syncCreativeCursor(self);

        // Send the click through the player's inventory menu, then put the creative menu back.
        AbstractContainerMenu creativeMenu = player.containerMenu;
        // The inventory menu stands in as the player's open menu during the call. The finally
        // block puts the creative menu back even if the call throws.
        player.containerMenu = player.inventoryMenu;
        try {
            minecraft.gameMode.handleContainerInput(player.inventoryMenu.containerId, menuIndex, button, containerInput, player);
        } finally {
            player.containerMenu = creativeMenu;
        }
        // Cancelling stops the creative screen from also acting on a click that was already
        // replayed.
        ci.cancel();
    }

    /** Places the bandolier slot's wrapper at a fixed spot in the creative inventory tab. */
    @ModifyArg(method = "selectTab", index = 2, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/CreativeModeInventoryScreen$SlotWrapper;<init>(Lnet/minecraft/world/inventory/Slot;III)V"))
    private int potionBandolier$positionSlotX(Slot slot, int index, int x, int y) {
        // Argument index 2 is the wrapper's x position; slots that are not bandolier slots keep
        // the x the tab computed.
        return slot instanceof BandolierSlot ? BandolierSlot.CREATIVE_X : x;
    }

    @ModifyArg(method = "selectTab", index = 3, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/CreativeModeInventoryScreen$SlotWrapper;<init>(Lnet/minecraft/world/inventory/Slot;III)V"))
    private int potionBandolier$positionSlotY(Slot slot, int index, int x, int y) {
        return slot instanceof BandolierSlot ? BandolierSlot.CREATIVE_Y : y;
    }
}
