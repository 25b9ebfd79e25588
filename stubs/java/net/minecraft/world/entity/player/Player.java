// Stand-in (stubs/) for players: inventory and its menu, the open menu, game mode, cooldowns,
// save data, death drops and dropping items.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends Avatar {
	private final Inventory inventory = new Inventory(this);
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	private GameType gameType = GameType.SURVIVAL;
	public InteractionHand swingingArm;

	protected Player(Level level) {
		super(level);
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		containerMenu = inventoryMenu;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public void setGameMode(GameType type) {
		gameType = type;
	}

	@Override
	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	public boolean hasInfiniteMaterials() {
		return isCreative();
	}

	/**
	 * Always false here; the game checks for a sleeping position.
	 */
	public boolean isSleeping() {
		return false;
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return inventory.getItem(index(slot));
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(index(slot), stack);
	}

	private int index(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.getSelectedSlot();
			case OFFHAND -> Inventory.SLOT_OFFHAND;
			default -> 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
		};
	}

	@Override
	public void tick() {
		super.tick();
		cooldowns.tick();
	}

	public void swingAndResetAttackStrength(InteractionHand hand, SwingAnimation animation, boolean sendToSwingingEntity) {
		swingingArm = hand;
	}

	public ItemEntity drop(ItemStack stack, boolean dropAround, Prediction prediction) {
		// dropAround is ignored here; the game sends such drops off in a random direction.
		if (stack.isEmpty()) return null;
		ItemEntity entity = new ItemEntity(level(), stack);
		level().addFreshEntity(entity);
		return entity;
	}

	@Override
	protected void dropEquipment(ServerLevel level) {
		// The game first destroys items with the curse of vanishing; here every stack is dropped.
		if (!level.getGameRules().get(GameRules.KEEP_INVENTORY)) inventory.dropAll();
	}

	public void addAdditionalSaveData(ValueOutput output) {
		NonNullItems items = new NonNullItems(inventory);
		output.store("Inventory", ItemContainerContents.CODEC, ItemContainerContents.fromItems(items));
	}

	public void readAdditionalSaveData(ValueInput input) {
		input.read("Inventory", ItemContainerContents.CODEC).ifPresent(contents -> {
			var items = contents.itemCopies().toList();
			for (int i = 0; i < items.size(); i++) inventory.setItem(i, items.get(i));
		});
	}

	private static final class NonNullItems extends java.util.AbstractList<ItemStack> {
		private final Inventory inventory;

		NonNullItems(Inventory inventory) {
			this.inventory = inventory;
		}

		@Override
		public ItemStack get(int index) {
			return inventory.getItem(index);
		}

		@Override
		public int size() {
			return inventory.getContainerSize();
		}
	}
}
