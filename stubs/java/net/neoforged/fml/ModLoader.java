// Stand-in (stubs/) for NeoForge's mod loading, the loader's part inside the game: it finds each
// mod by its META-INF/neoforge.mods.toml, constructs the mod's @Mod classes for the running side
// (the client, with its integrated server) with the mod bus, and posts the registration events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.core.component.DataComponents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
	private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
	private static final List<Object> MODS = new ArrayList<>();
	private static boolean loaded;

	private ModLoader() {
	}

	/** The constructed @Mod instances, in construction order. */
	public static List<Object> mods() {
		return MODS;
	}

	public static synchronized void load() {
		if (loaded) return;
		loaded = true;
		Language.load("minecraft");
		// The game's own entries exist before any mod registers.
		Items.AIR.getClass();
		DataComponents.CUSTOM_DATA.getClass();
		NeoForgeRegistries.ATTACHMENT_TYPES.getClass();
		IEventBus bus = BusBuilder.builder().build();
		ClassLoader loader = ModLoader.class.getClassLoader();
		try {
			for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
				String toml;
				try (InputStream in = url.openStream()) {
					toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				Matcher modId = MOD_ID.matcher(toml);
				// Only the first modId in each mods.toml is read, so a file that declares several
				// mods registers just one of them; NeoForge loads every [[mods]] entry.
				if (!modId.find()) continue;
				ModList.get().mods().add(modId.group(1));
				Language.load(modId.group(1));
				for (String name : modClasses(Path.of(url.toURI()).getParent().getParent())) {
					Class<?> type = Class.forName(name, true, loader);
					if (List.of(type.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) {
						// Only a public constructor taking just the mod bus is looked up; NeoForge
						// also accepts ModContainer and Dist parameters, which here end in an
						// IllegalStateException.
						MODS.add(type.getConstructor(IEventBus.class).newInstance(bus));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException | java.net.URISyntaxException e) {
			throw new IllegalStateException("Could not load the mods", e);
		}
		// Only these four registries get a RegisterEvent, while NeoForge posts one for every
		// registry.
		post(bus, new RegisterEvent(Registries.DATA_COMPONENT_TYPE));
		post(bus, new RegisterEvent(Registries.ITEM));
		post(bus, new RegisterEvent(Registries.MENU));
		post(bus, new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES));
		for (CreativeModeTab tab : CreativeModeTabs.TABS) post(bus, new BuildCreativeModeTabContentsEvent(tab));
		post(bus, new RegisterPayloadHandlersEvent());
		post(bus, new RegisterMenuScreensEvent());
		post(bus, new RegisterKeyMappingsEvent());
	}

	private static void post(IEventBus bus, Event event) {
		bus.post(event);
	}

	/** Classes under the mod's root marked @Mod, read without loading them. */
	private static List<String> modClasses(Path root) throws IOException {
		List<String> names = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
				ClassNode node = new ClassNode();
				new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
				List<AnnotationNode> annotations = node.visibleAnnotations == null ? List.of() : node.visibleAnnotations;
				if (annotations.stream().anyMatch(annotation -> annotation.desc.equals("Lnet/neoforged/fml/common/Mod;"))) {
					names.add(node.name.replace('/', '.'));
				}
			}
		}
		Collections.sort(names);
		return names;
	}
}
