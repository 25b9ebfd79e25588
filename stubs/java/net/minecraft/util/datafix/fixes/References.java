// Stand-in (stubs/) for the data fixer's type references.
package net.minecraft.util.datafix.fixes;

public final class References {
	public static final TypeReference ITEM_STACK = new TypeReference("item_stack");

	private References() {
	}

	public record TypeReference(String typeName) {
	}
}
