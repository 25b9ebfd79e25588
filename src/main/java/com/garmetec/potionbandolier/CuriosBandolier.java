/*
 * Reads the bandolier from the Curios slot type named potion_bandolier, using only its first slot.
 * slot wraps that slot as a SlotAccess, falling back to BandolierEquipment.EMPTY without a handler
 * or slots; stackForRendering yields empty when the first render toggle is off, treating a missing
 * toggle list as visible.
 */
package com.garmetec.potionbandolier;

import java.util.Optional;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

final class CuriosBandolier {
	private CuriosBandolier() {
	}

	static SlotAccess slot(Player player) {
		return stacksHandler(player)
			.map(ICurioStacksHandler::getStacks)
			.filter(stacks -> stacks.getSlots() > 0)
			.map(stacks -> SlotAccess.of(
				() -> stacks.getStackInSlot(0),
				stack -> stacks.setStackInSlot(0, stack)
			))
			.orElse(BandolierEquipment.EMPTY);
	}

	static ItemStack stackForRendering(Player player) {
		return stacksHandler(player)
			.filter(handler -> handler.getRenders().isEmpty() || handler.getRenders().get(0))
			.map(ICurioStacksHandler::getStacks)
			.filter(stacks -> stacks.getSlots() > 0)
			.map(stacks -> stacks.getStackInSlot(0))
			.orElse(ItemStack.EMPTY);
	}

	private static Optional<ICurioStacksHandler> stacksHandler(Player player) {
		return CuriosApi.getCuriosInventory(player)
			.flatMap(inventory -> inventory.getStacksHandler("potion_bandolier"));
	}
}
