// Stand-in (stubs/) for the game's item stacks: an item, a count and data components, with their
// save codec (NBT) and network codec.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	/** Refuses empty stacks, as the game's does. */
	public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::load);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, getItem().getDefaultMaxStackSize());
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return tag.contains(BuiltInRegistries.ITEM.getKey(getItem()));
	}

	/**
	 * Only components set on this stack count here; the game also reports the item's default
	 * components, such as its stack size.
	 */
	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value == null ? fallback : value;
	}

	public <T> T set(DataComponentType<T> type, T value) {
		@SuppressWarnings("unchecked") T previous = (T) components.put(type, value);
		return previous;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		@SuppressWarnings("unchecked") T previous = (T) components.remove(type);
		return previous;
	}

	/**
	 * Always the item's name here; the game shows a custom name component first when the stack has
	 * one.
	 */
	public Component getHoverName() {
		return getItem().getName(this);
	}

	/**
	 * Depends only on the given set here, never on the item; the game checks the item's own
	 * required flags and lets empty stacks pass.
	 */
	public boolean isItemEnabled(FeatureFlagSet features) {
		return features.all();
	}

	public ItemUseAnimation getUseAnimation() {
		return getItem().getUseAnimation(this);
	}

	public SwingAnimation getInteractAnimation() {
		return SwingAnimation.DEFAULT;
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) {
		return getItem().finishUsingItem(this, level, entity);
	}

	public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
		getItem().releaseUsing(this, level, entity, timeLeft);
	}

	public static boolean isSameItem(ItemStack first, ItemStack second) {
		return first.getItem() == second.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return first.getItem() == second.getItem() && (first.isEmpty() && second.isEmpty() || first.components.equals(second.components));
	}

	public static boolean matches(ItemStack first, ItemStack second) {
		return first == second || first.getCount() == second.getCount() && isSameItemSameComponents(first, second);
	}

	@Override
	public String toString() {
		return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()) + (components.isEmpty() ? "" : " " + components.values());
	}

	private static Tag save(ItemStack stack) {
		if (stack.isEmpty()) throw new IllegalStateException("Empty stacks cannot be saved");
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
		tag.putInt("count", stack.count);
		CompoundTag components = new CompoundTag();
		stack.components.forEach((type, value) -> components.put(
			BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encode(type, value)));
		if (!components.isEmpty()) tag.put("components", components);
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Tag encode(DataComponentType<T> type, Object value) {
		return type.codec().encodeTag((T) value).getOrThrow();
	}

	private static DataResult<ItemStack> load(Tag tag) {
		if (!(tag instanceof CompoundTag compound) || !(compound.get("id") instanceof StringTag id)) {
			return DataResult.error(() -> "Not an item stack: " + tag);
		}
		Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(id.value())).orElse(Items.AIR);
		int count = compound.get("count") instanceof NumericTag number ? number.value().intValue() : 1;
		if (item == Items.AIR || count <= 0 || count > 99) return DataResult.error(() -> "Invalid item stack: " + tag);
		ItemStack stack = new ItemStack(item, count);
		if (compound.get("components") instanceof CompoundTag components) {
			for (String key : components.keySet()) {
				DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse(key)).orElse(null);
				if (type == null) return DataResult.error(() -> "Unknown component " + key);
				DataResult<?> value = type.codec().decodeTag(components.get(key));
				if (value.isError()) return DataResult.error(value::message);
				stack.components.put(type, value.getOrThrow());
			}
		}
		return DataResult.success(stack);
	}

	/**
	 * The wire format differs from the game's: item and component types go as identifier strings
	 * rather than registry numbers, and no removed components are written.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void write(RegistryFriendlyByteBuf buffer, ItemStack stack) {
		buffer.writeVarInt(stack.getCount());
		if (stack.isEmpty()) return;
		buffer.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
		buffer.writeVarInt(stack.components.size());
		stack.components.forEach((type, value) -> {
			buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
			((StreamCodec) type.streamCodec()).encode(buffer, value);
		});
	}

	private static ItemStack read(RegistryFriendlyByteBuf buffer) {
		int count = buffer.readVarInt();
		if (count <= 0) return EMPTY;
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(buffer.readUtf())).orElseThrow(), count);
		for (int i = buffer.readVarInt(); i > 0; i--) {
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse(buffer.readUtf())).orElseThrow();
			stack.components.put(type, type.streamCodec().decode(buffer));
		}
		return stack;
	}

	@Override
	public boolean equals(Object other) {
		return this == other;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(item) + System.identityHashCode(this);
	}
}
