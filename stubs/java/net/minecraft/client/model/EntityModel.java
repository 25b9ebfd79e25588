// Stand-in (stubs/) for an entity model posed from a render state.
package net.minecraft.client.model;

public abstract class EntityModel<S> {
	public void setupAnim(S state) {
	}
}
