/*
 * Bandolier item that opens its menu when used and lists its stored potions in the tooltip,
 * reading them through BandolierContents.
 */
package com.garmetec.potionbandolier;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

final class BandolierItem extends Item {
    BandolierItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Spectators and players already using an item get PASS. Other uses report success, but
        // only the server opens the menu.
        if (player.isSpectator() || player.isUsingItem()) {
            return InteractionResult.PASS;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // The menu needs the used stack's inventory index: the selected hotbar slot for the
            // main hand, Inventory.SLOT_OFFHAND otherwise.
            int index = hand == InteractionHand.MAIN_HAND ? player.getInventory().getSelectedSlot() : Inventory.SLOT_OFFHAND;
            BandolierMenu.openFromInventory(serverPlayer, index);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
                                TooltipFlag flag) {
        NonNullList<ItemStack> contents = BandolierContents.read(stack);
        // Counts occupied slots, not doses, e.g. slots [A×4, empty, B×1] show 2 of CAPACITY 3.
        long used = contents.stream().filter(item -> !item.isEmpty()).count();

        lines.accept(Component.translatable("tooltip.potion_bandolier.capacity", used, BandolierContents.CAPACITY)
                .withStyle(ChatFormatting.GRAY));

        for (int index = 0; index < BandolierContents.CAPACITY; index++) {
            ItemStack potion = contents.get(index);
            if (!potion.isEmpty()) {
                // Entries are numbered from 1 and show the slot's dose count.
                lines.accept(Component.translatable("tooltip.potion_bandolier.entry",
                                index + 1, potion.getHoverName(), potion.getCount())
                        .withStyle(ChatFormatting.GRAY));
            }
        }
    }
}
