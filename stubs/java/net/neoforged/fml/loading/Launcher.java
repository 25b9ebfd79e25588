// Stand-in (stubs/) for NeoForge's loader, which can't be had here: starts the game.
package net.neoforged.fml.loading;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/** Runs main of the class args[0] (by default the example) in the game, under the StandInClassLoader. */
public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) throws Throwable {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		if (!(loader instanceof StandInClassLoader)) {
			throw new IllegalStateException("The stand-in must run with -Djava.system.class.loader=" + StandInClassLoader.class.getName());
		}
		String target = args.length > 0 ? args[0] : "net.neoforged.fml.example.Example";
		String[] rest = Arrays.copyOfRange(args, Math.min(1, args.length), args.length);
		try {
			Class.forName(target, true, loader).getMethod("main", String[].class).invoke(null, (Object) rest);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
