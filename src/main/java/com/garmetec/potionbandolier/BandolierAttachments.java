/*
 * Declares two synced per-player ItemStack attachments and small accessors for them. EQUIPPED uses
 * a plain sync. ACTIVE uses a custom handler whose decode step also starts the player's use
 * animation, so setting ACTIVE both stores the stack and plays the effect wherever the value is
 * received. Both default to an empty stack, and register must be given the mod event bus before
 * either supplier is resolved.
 */
package com.garmetec.potionbandolier;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BandolierAttachments {
    private static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "potion_bandolier");

    /**
     * Synced only to players that still have a network connection; the optional codec lets an
     * empty stack be sent too.
     */
    public static final Supplier<AttachmentType<ItemStack>> EQUIPPED = TYPES.register("equipped",
            () -> AttachmentType.builder(() -> ItemStack.EMPTY)
                    .sync((holder, player) -> player.connection != null, ItemStack.OPTIONAL_STREAM_CODEC)
                    .build());

    public static final Supplier<AttachmentType<ItemStack>> ACTIVE = TYPES.register("active",
            () -> AttachmentType.builder(() -> ItemStack.EMPTY)
                    .sync(new AttachmentSyncHandler<>() {
                        @Override
                        public boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer player) {
                            return player.connection != null;
                        }

                        @Override
                        public void write(RegistryFriendlyByteBuf output, ItemStack potion, boolean initialSync) {
                            ItemStack.OPTIONAL_STREAM_CODEC.encode(output, potion);
                        }

                        @Override
                        public ItemStack read(IAttachmentHolder holder, RegistryFriendlyByteBuf input,
                                              ItemStack previous) {
                            // Runs when a synced value arrives. A non-empty stack on a Player
                            // holder starts the use animation before the value is stored, while an
                            // empty one only clears it.
                            ItemStack potion = ItemStack.OPTIONAL_STREAM_CODEC.decode(input);
                            if (holder instanceof Player player && !potion.isEmpty()) {
                                BandolierPlayer.of(player).potionBandolier$showUseAnimation(potion);
                            }
                            return potion;
                        }
                    })
                    .build());

    private BandolierAttachments() {
    }

    static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
    }

    /**
     * getExistingData does not create the attachment, so an absent entry reads as an empty stack.
     */
    public static ItemStack get(Player player, AttachmentType<ItemStack> type) {
        return player.getExistingData(type).orElse(ItemStack.EMPTY);
    }

    public static void set(Player player, AttachmentType<ItemStack> type, ItemStack stack) {
        // An empty stack removes the attachment instead of being stored, and get turns that back
        // into EMPTY. Other stacks are stored as a copy, so later changes to the caller's stack do
        // not reach the player.
        if (stack.isEmpty()) {
            player.removeData(type);
        } else {
            player.setData(type, stack.copy());
        }
    }
}
