// Stand-in (stubs/) for Curios, a small working replacement: while Curios is loaded, each player
// gets the accessory slots that the loaded mods' data declares for players
// (data/<mod>/curios/entities/*.json naming slots of data/<mod>/curios/slots/<slot>.json), synced to the clients.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class CuriosApi {
	private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

	private CuriosApi() {
	}

	public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
		// Every non-player gets no inventory here, while Curios can also give slots to other
		// entity types named in its data.
		if (!ModList.get().isLoaded("curios") || !(entity instanceof Player)) return Optional.empty();
		return Optional.of(INVENTORIES.computeIfAbsent(entity, key -> new ICuriosItemHandler(playerSlots())));
	}

	/** After a player's server tick: each changed accessory stack goes to every client's copy of the player. */
	public static void syncChanges(ServerPlayer player) {
		getCuriosInventory(player).ifPresent(inventory -> inventory.handlers().forEach((id, handler) -> {
			for (int slot = 0; slot < handler.getStacks().getSlots(); slot++) {
				ItemStack stack = handler.getStacks().getStackInSlot(slot);
				if (ItemStack.matches(stack, handler.getPreviousStacks().getStackInSlot(slot))) continue;
				handler.getPreviousStacks().setStackInSlot(slot, stack.copy());
				// The stack is written straight into each client's copy of the player, not sent in
				// a packet as Curios does.
				for (ServerPlayer receiver : player.level().players()) {
					if (!(receiver.connection.client().minecraft().level.getEntity(player.getId()) instanceof Player copy)) continue;
					int index = slot;
					getCuriosInventory(copy).flatMap(copied -> copied.getStacksHandler(id))
						.ifPresent(copied -> copied.getStacks().setStackInSlot(index, ServerGamePacketListenerImpl.transfer(stack)));
				}
			}
		}));
	}

	private static Map<String, ICurioStacksHandler> playerSlots() {
		Map<String, ICurioStacksHandler> slots = new LinkedHashMap<>();
		for (String mod : ModList.get().mods()) {
			for (JsonObject entities : read("data/" + mod + "/curios/entities")) {
				boolean players = false;
				for (JsonElement entity : entities.getAsJsonArray("entities")) players |= entity.getAsString().equals("player");
				if (!players) continue;
				for (JsonElement slot : entities.getAsJsonArray("slots")) {
					int size = read("data/" + mod + "/curios/slots").stream().filter(json -> slot.getAsString().equals(json.get("__name").getAsString()))
						.findFirst().map(json -> json.has("size") ? json.get("size").getAsInt() : 1).orElse(1);
					slots.put(slot.getAsString(), new ICurioStacksHandler(size));
				}
			}
		}
		return slots;
	}

	/** Every JSON file of a folder on the class path, each with its file name under "__name". */
	private static java.util.List<JsonObject> read(String folder) {
		java.util.List<JsonObject> files = new java.util.ArrayList<>();
		try {
			for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources(folder))) {
				try (Stream<Path> paths = Files.list(Path.of(url.toURI()))) {
					for (Path path : paths.filter(p -> p.toString().endsWith(".json")).toList()) {
						try (var reader = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
							JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
							json.addProperty("__name", path.getFileName().toString().replace(".json", ""));
							files.add(json);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return files;
	}
}
