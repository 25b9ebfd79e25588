// Stand-in (stubs/) for Curios: one accessory slot type of an entity, its stacks and render flags.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ICurioStacksHandler {
	private final IDynamicStackHandler stacks;
	private final IDynamicStackHandler previous;
	private final List<Boolean> renders;

	public ICurioStacksHandler(int size) {
		stacks = new IDynamicStackHandler(size);
		previous = new IDynamicStackHandler(size);
		renders = new ArrayList<>(Collections.nCopies(size, true));
	}

	public IDynamicStackHandler getStacks() {
		return stacks;
	}

	/** The stacks as last synced to the clients. */
	public IDynamicStackHandler getPreviousStacks() {
		return previous;
	}

	public List<Boolean> getRenders() {
		return renders;
	}
}
