// Stand-in (stubs/) for how an item swings when used.
package net.minecraft.world.item.component;

public record SwingAnimation(String type, int duration) {
	public static final SwingAnimation DEFAULT = new SwingAnimation("whack", 6);
}
