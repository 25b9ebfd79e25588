// Stand-in (stubs/) for the game's data fixer, reduced to the item-stack fix from 1.20.1 (data
// version below 3837): "Count" becomes "count", and "tag" moves into components, its "Potion" as
// potion_contents and the rest as custom_data.
package net.minecraft.util.datafix;

import com.mojang.serialization.Dynamic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.datafix.fixes.References;

public final class DataFixers {
	private static final int ITEM_COMPONENTS_VERSION = 3837;

	private DataFixers() {
	}

	public static DataFixer getDataFixer() {
		return DataFixers::update;
	}

	private static <T> Dynamic<T> update(References.TypeReference type, Dynamic<T> input, int from, int to) {
		if (type != References.ITEM_STACK || from >= ITEM_COMPONENTS_VERSION || to < ITEM_COMPONENTS_VERSION
				|| !(input.ops().toTag(input.getValue()) instanceof CompoundTag old)) {
			return input;
		}
		CompoundTag stack = old.copy();
		if (stack.get("Count") instanceof NumericTag count) stack.putInt("count", count.value().intValue());
		stack.remove("Count");
		if (stack.get("tag") instanceof CompoundTag tag) {
			CompoundTag components = new CompoundTag();
			if (tag.get("Potion") instanceof StringTag potion) {
				CompoundTag contents = new CompoundTag();
				contents.put("potion", potion);
				components.put("minecraft:potion_contents", contents);
				tag.remove("Potion");
			}
			// The game gives known fields such as Damage, Enchantments and display their own
			// components; here everything but Potion goes into custom_data.
			if (!tag.isEmpty()) components.put("minecraft:custom_data", tag);
			stack.remove("tag");
			stack.put("components", components);
		}
		return new Dynamic<>(input.ops(), input.ops().fromTag(stack));
	}

	public interface DataFixer {
		<T> Dynamic<T> update(References.TypeReference type, Dynamic<T> input, int from, int to);
	}
}
