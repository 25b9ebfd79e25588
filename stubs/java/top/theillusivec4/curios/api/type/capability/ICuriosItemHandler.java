// Stand-in (stubs/) for Curios: an entity's accessory slots by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public record ICuriosItemHandler(Map<String, ICurioStacksHandler> handlers) {
	public Optional<ICurioStacksHandler> getStacksHandler(String id) {
		return Optional.ofNullable(handlers.get(id));
	}
}
