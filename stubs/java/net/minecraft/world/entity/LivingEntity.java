// Stand-in (stubs/) for living entities: hands, effects, death, and the use-item cycle (start, the
// use ticks, completion, release, stop) with the calls the game makes inside it.
package net.minecraft.world.entity;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private boolean usingItem;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	private boolean dead;
	private final List<String> effects = new ArrayList<>();

	protected LivingEntity(Level level) {
		super(level);
	}

	public abstract ItemStack getItemBySlot(EquipmentSlot slot);

	public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	/**
	 * The game keeps one instance per effect, so adding it again updates that one; here every call
	 * appends, duplicates included.
	 */
	public void addEffect(String potion) {
		effects.add(potion);
	}

	public List<String> getActiveEffects() {
		return effects;
	}

	@Override
	public boolean isAlive() {
		return !dead;
	}

	/** Dies, dropping what the entity drops on death. */
	public void kill() {
		dead = true;
		if (level() instanceof ServerLevel server) dropEquipment(server);
	}

	protected void dropEquipment(ServerLevel level) {
	}

	@Override
	public void tick() {
		updatingUsingItem();
	}

	public boolean isUsingItem() {
		return usingItem;
	}

	public InteractionHand getUsedItemHand() {
		return usedHand;
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public int getUseItemRemainingTicks() {
		return useItemRemaining;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		useItem = stack;
		useItemRemaining = stack.getUseDuration(this);
		usingItem = true;
		usedHand = hand;
		if (level() instanceof ServerLevel server) {
			updatePlayersWithNewEquipment(server, List.of(Pair.of(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack)));
		}
	}

	/** Shows the changed hand item to the other players' clients. */
	protected void updatePlayersWithNewEquipment(ServerLevel level, List<Pair<EquipmentSlot, ItemStack>> equipment) {
		level.broadcastEquipment(this, equipment);
	}

	protected void updatingUsingItem() {
		if (!isUsingItem()) return;
		ItemStack inHand = getItemInHand(getUsedItemHand());
		if (!ItemStack.isSameItem(inHand, useItem)) {
			stopUsingItem();
			return;
		}
		useItem = inHand;
		// The game also calls onUseTick on the item each tick and does not complete items that act
		// only on release.
		if (--useItemRemaining == 0 && !level().isClientSide()) completeUsingItem();
	}

	public void completeUsingItem() {
		if (level().isClientSide() && !isUsingItem()) return;
		InteractionHand hand = getUsedItemHand();
		if (useItem != getItemInHand(hand)) {
			releaseUsingItem();
		} else if (!useItem.isEmpty() && isUsingItem()) {
			ItemStack result = useItem.finishUsingItem(level(), this);
			if (result != useItem) setItemInHand(hand, result);
			stopUsingItem();
		}
	}

	public void releaseUsingItem() {
		ItemStack inHand = getItemInHand(getUsedItemHand());
		if (!useItem.isEmpty() && ItemStack.isSameItem(inHand, useItem)) {
			useItem = inHand;
			useItem.releaseUsing(level(), this, getUseItemRemainingTicks());
		}
		stopUsingItem();
	}

	public void stopUsingItem() {
		usingItem = false;
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}
}
