/*
 * Menu for editing a bandolier held in the player's inventory, with three bandolier slots over a
 * SimpleContainer followed by 27 main inventory slots and 9 hotbar slots. anchor is the exact
 * stack instance that source holds. Each content change writes an updated copy back through
 * source. stillValid compares source.get() with anchor by identity, so the menu stops acting once
 * that inventory slot holds another stack. sourceSlot is synced so both sides lock the bandolier's
 * own slot.
 */
package com.garmetec.potionbandolier;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class BandolierMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final DataSlot sourceSlot = DataSlot.standalone();
    private final SlotAccess source;
    private ItemStack anchor;
    private final SimpleContainer contents;

    public BandolierMenu(int id, Inventory inventory) {
        // Client-side form: no source slot and the EMPTY access, so the anchor is empty and
        // setChanged never writes back.
        this(id, inventory, -1, BandolierEquipment.EMPTY);
    }

    private BandolierMenu(int id, Inventory inventory, int sourceSlot, SlotAccess source) {
        super(PotionBandolier.MENU, id);
        this.inventory = inventory;
        this.sourceSlot.set(sourceSlot);
        this.source = source;
        this.anchor = source.get();
        addDataSlot(this.sourceSlot);

        // On the server, legacy data is migrated on a copy. The copy is written back only if
        // migration changed it, and items that no longer fit go to the player's inventory.
        if (!anchor.isEmpty() && !inventory.player.level().isClientSide()) {
            ItemStack migrated = anchor.copy();
            List<ItemStack> overflowItems = BandolierContents.takeLegacyOverflow(migrated);

            if (!ItemStack.matches(migrated, anchor)) {
                updateAnchor(migrated);
            }

            for (ItemStack overflow : overflowItems) {
                inventory.placeItemBackInInventory(overflow, Prediction.SERVER_ONLY);
            }
        }

        ItemStack[] stored = BandolierContents.read(anchor).toArray(ItemStack[]::new);
        this.contents = new SimpleContainer(stored) {
            @Override
            public int getMaxStackSize(ItemStack stack) {
                return BandolierContents.STACK_LIMIT;
            }

            @Override
            public void setChanged() {
                super.setChanged();
                // Writes the container's slots into a copy of the bandolier and swaps it in, but
                // only while an anchor exists and the menu is still valid.
                if (!anchor.isEmpty() && stillValid(inventory.player)) {
                    ItemStack updated = anchor.copy();
                    BandolierContents.write(updated, getItems());
                    updateAnchor(updated);
                }
            }
        };

        for (int slot = 0; slot < BandolierContents.CAPACITY; slot++) {
            addSlot(new Slot(this.contents, slot, 62 + 18 * slot, 24) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return BandolierContents.accepts(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return BandolierContents.STACK_LIMIT;
                }

                @Override
                public int getMaxStackSize(ItemStack stack) {
                    return getMaxStackSize();
                }

                @Override
                public ItemStack remove(int amount) {
                    // Takes at most the item's own stack size at once, e.g. one dose from a slot
                    // of 4 when that size is 1.
                    return super.remove(Math.min(amount, getItem().getMaxStackSize()));
                }

                @Override
                public boolean allowModification(Player player) {
                    return mayPickup(player);
                }
            });
        }

        for (int index = 0; index < 27; index++) {
            // Menu slots 3-29 show inventory indices 9-35, and menu slots 30-38 show hotbar
            // indices 0-8.
            addPlayerSlot(index + 9, 8 + 18 * (index % 9), 56 + 18 * (index / 9));
        }
        for (int slot = 0; slot < 9; slot++) {
            addPlayerSlot(slot, 8 + 18 * slot, 114);
        }
    }

    static boolean openFromInventory(ServerPlayer player, int index) {
        Inventory inventory = player.getInventory();
        SlotAccess source = SlotAccess.of(() -> inventory.getItem(index), stack -> inventory.setItem(index, stack));
        ItemStack item = source.get();
        if (player.isSpectator()
                || !player.isAlive()
                || !item.is(PotionBandolier.ITEM)
                || item.getCount() != 1) {
            return false;
        }

        // A stack carried in the player's own inventory menu is put back into the inventory before
        // the new menu replaces it.
        if (player.containerMenu == player.inventoryMenu && !player.inventoryMenu.getCarried().isEmpty()) {
            ItemStack carried = player.inventoryMenu.getCarried();
            player.inventoryMenu.setCarried(ItemStack.EMPTY);
            player.getInventory().placeItemBackInInventory(carried, Prediction.SERVER_ONLY);
        }

        return player.openMenu(new SimpleMenuProvider(
                (id, menuInventory, owner) -> source.get() == item
                        ? new BandolierMenu(id, menuInventory, index, source)
                        : null,
                item.getHoverName())).isPresent();
    }

    private void updateAnchor(ItemStack stack) {
        // Re-reads the slot after setting it, so anchor is the instance the inventory now holds
        // and the identity check in stillValid keeps passing.
        source.set(stack);
        anchor = source.get();
        inventory.setChanged();
    }

    // The inventory slot holding the open bandolier is locked while the menu is open.
    private void addPlayerSlot(int index, int x, int y) {
        addSlot(new Slot(inventory, index, x, y) {
            @Override
            public boolean mayPickup(Player player) {
                return getContainerSlot() != sourceSlot.get();
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                return getContainerSlot() != sourceSlot.get();
            }
        });
    }

    @Override
    public boolean stillValid(Player player) {
        return player.level().isClientSide() || (player.isAlive() && source.get() == anchor);
    }

    @Override
    public void clicked(int slot, int button, ContainerInput input, Player player) {
        // A swap whose button is the bandolier's own inventory slot is ignored.
        if (!stillValid(player) || (input == ContainerInput.SWAP && button == sourceSlot.get())) {
            return;
        }

        // Bandolier slots may hold more than the item's own stack size; only move a regular stack out at once.
        if (slot >= 0 && slot < BandolierContents.CAPACITY) {
            Slot target = getSlot(slot);
            ItemStack stored = target.getItem();
            if (stored.getCount() > stored.getMaxStackSize()) {
                // A hotbar or offhand swap out of an oversized slot moves one regular stack, and
                // only into an empty target; otherwise nothing happens.
                if (input == ContainerInput.SWAP && ((button >= 0 && button < 9) || button == Inventory.SLOT_OFFHAND)) {
                    if (inventory.getItem(button).isEmpty()) {
                        inventory.setItem(button, target.safeTake(stored.getMaxStackSize(), stored.getMaxStackSize(), player));
                    }
                    return;
                }

                // Clicking with a different placeable stack is ignored, so the oversized stack
                // cannot be exchanged onto the cursor.
                if (input == ContainerInput.PICKUP
                        && target.mayPlace(getCarried())
                        && !ItemStack.isSameItemSameComponents(getCarried(), stored)) {
                    return;
                }
            }
        }

        super.clicked(slot, button, input, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        if (index < BandolierContents.CAPACITY) {
            // Moves at most one regular stack into the player slots, filling from the end, and
            // takes from the bandolier only what moved. For example, 4 doses with a stack size of
            // 1 move one.
            ItemStack batch = stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            int count = batch.getCount();
            if (!moveItemStackTo(batch, BandolierContents.CAPACITY, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            slot.safeTake(count - batch.getCount(), count, player);
        } else {
            // From the inventory, the stack goes to the first matching or empty bandolier slot
            // found by findSpace; safeInsert places what that slot will take.
            int destination = BandolierContents.accepts(stack)
                    ? BandolierContents.findSpace(contents.getItems(), stack)
                    : -1;
            if (destination < 0) {
                return ItemStack.EMPTY;
            }
            getSlot(destination).safeInsert(stack);
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY, original);
            }
            slot.onTake(player, stack);
        }

        return original;
    }
}
