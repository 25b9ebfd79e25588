// Stand-in (stubs/) for NeoForge's loader, which can't be had here: its class loading, with Mixin.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.SecureClassLoader;
import java.util.Collections;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** The system class loader: defines the game's and mods' classes itself, through Mixin; the parent loads the rest. */
public class StandInClassLoader extends SecureClassLoader {
	private static final String[] TRANSFORMED = {"net.minecraft.", "com.mojang.", "net.neoforged.neoforge.",
		"net.neoforged.fml.", "net.neoforged.api.", "top.theillusivec4.", "com.garmetec."};
	private static boolean started;

	static {
		registerAsParallelCapable();
	}

	public StandInClassLoader(ClassLoader parent) {
		super(parent);
	}

	/** Whether a class of this name is defined here, after Mixin, rather than by the parent. */
	public static boolean isTransformed(String name) {
		if (name.startsWith("net.neoforged.fml.loading.")) return false;
		for (String prefix : TRANSFORMED) if (name.startsWith(prefix)) return true;
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isTransformed(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) c = findClass(name);
			if (resolve) resolveClass(c);
			return c;
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		String path = name.replace('.', '/') + ".class";
		URL url = getParent().getResource(path);
		if (url == null) throw new ClassNotFoundException(name);
		byte[] bytes;
		CodeSource source;
		try (InputStream in = url.openStream()) {
			bytes = in.readAllBytes();
			source = codeSource(url.toString(), path);
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
		bytes = transformer().transformClassBytes(name, name, bytes);
		return defineClass(name, bytes, 0, bytes.length, source);
	}

	/** The class path entry (directory or jar) that the class comes from. */
	private static CodeSource codeSource(String url, String path) throws IOException {
		String base = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - path.length());
		return new CodeSource(new URL(base), (CodeSigner[]) null);
	}

	/** On first use, bootstraps Mixin with the config of every [[mixins]] table in the neoforge.mods.toml files. */
	private IMixinTransformer transformer() {
		synchronized (StandInClassLoader.class) {
			if (!started) {
				started = true;
				MixinBootstrap.init();
				try {
					for (URL toml : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) addConfigs(toml);
				} catch (IOException e) {
					throw new IllegalStateException("Cannot read neoforge.mods.toml", e);
				}
				MixinServiceStandIn.phases.accept(Phase.INIT);
				MixinServiceStandIn.phases.accept(Phase.DEFAULT);
			}
		}
		if (MixinServiceStandIn.transformer == null) throw new IllegalStateException("Mixin did not bootstrap");
		return MixinServiceStandIn.transformer;
	}

	/**
	 * Scans lines rather than parsing TOML, so it takes a config only as a double-quoted value on
	 * its own line, under a header written exactly [[mixins]]. A single-quoted value, an inline
	 * table or a header with inner spaces is missed, though a TOML reader such as NeoForge's
	 * accepts them.
	 */
	private static void addConfigs(URL toml) throws IOException {
		try (InputStream in = toml.openStream()) {
			boolean mixins = false;
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
				line = line.strip();
				if (line.startsWith("[")) mixins = line.equals("[[mixins]]");
				else if (mixins && line.replace(" ", "").startsWith("config=\"")) {
					Mixins.addConfiguration(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
				}
			}
		}
	}
}
