// Stand-in (stubs/) for what entity renderers are built with.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemModelResolver;

public interface EntityRendererProvider {
	class Context {
		public ItemModelResolver getItemModelResolver() {
			return Minecraft.getInstance().getItemModelResolver();
		}
	}
}
