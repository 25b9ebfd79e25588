// Stand-in (stubs/): one game with both sides in this process. The integrated server and the client
// are joined by the in-memory connection, and one call to tick() runs one tick of each side.
package net.neoforged.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class StandInGame {
	public final ServerLevel server = new ServerLevel();
	public Minecraft client;
	public ServerPlayer player;

	private StandInGame() {
	}

	/** Loads the mods (once), starts both sides and joins one player. */
	public static StandInGame start() {
		ModLoader.load();
		StandInGame game = new StandInGame();
		game.join(new ServerPlayer(game.server));
		return game;
	}

	public LocalPlayer localPlayer() {
		return client.player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			client.tick();
		}
	}

	/** Joins a player: a new client with its copy of the player, connected to the server. */
	public void join(ServerPlayer joining) {
		player = joining;
		client = Minecraft.reset();
		client.tick(); // a tick with no player yet, as on the title screen
		client.level = new ClientLevel();
		LocalPlayer local = new LocalPlayer(client.level);
		local.setId(joining.getId());
		client.level.addFreshEntity(local);
		client.player = local;
		ClientPacketListener clientEnd = new ClientPacketListener(client);
		joining.connection = new ServerGamePacketListenerImpl(joining, clientEnd);
		clientEnd.setServer(joining.connection);
		client.setConnection(clientEnd);
		server.players().add(joining);
		server.addFreshEntity(joining);
		joining.attachments().forEach((type, value) -> sendInitial(joining, type, value));
		joining.inventoryMenu.setSynchronizer(joining.connection.synchronizer());
	}

	@SuppressWarnings("unchecked")
	private static <T> void sendInitial(ServerPlayer player, AttachmentType<T> type, Object value) {
		if (type.syncHandler() == null || !type.syncHandler().sendToPlayer(player, player)) return;
		RegistryFriendlyByteBuf buffer = RegistryFriendlyByteBuf.create();
		type.syncHandler().write(buffer, (T) value, true);
		player.connection.client().handleAttachment(player.getId(), type, buffer);
	}

	/** Saves the player, leaves, and joins again as the player loaded from that save. */
	public ServerPlayer rejoin() {
		CompoundTag saved = new CompoundTag();
		player.addAdditionalSaveData(new ValueOutput(saved));
		player.disconnect();
		ServerPlayer loaded = new ServerPlayer(server);
		loaded.readAdditionalSaveData(new ValueInput(saved));
		join(loaded);
		return loaded;
	}

	/** Respawns the player, as after death: a new player that the old one hands its inventory to. */
	public ServerPlayer respawn() {
		ServerPlayer previous = player;
		previous.disconnect();
		ServerPlayer respawned = new ServerPlayer(server);
		respawned.transferInventoryXpAndScore(previous);
		join(respawned);
		return respawned;
	}
}
