// Stand-in (stubs/) for the list of loaded mods. Curios counts as loaded only when the launch
// asks for it with -Dstandin.curios=true.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Set<String> mods = new LinkedHashSet<>();

	private ModList() {
		mods.add("minecraft");
		mods.add("neoforge");
		if (Boolean.getBoolean("standin.curios")) mods.add("curios");
	}

	public static ModList get() {
		return INSTANCE;
	}

	public boolean isLoaded(String modId) {
		return mods.contains(modId);
	}

	public Set<String> mods() {
		return mods;
	}
}
