// Stand-in (stubs/) for the integrated server's level: players, game rules, ticks, and what it
// sends to each player's client.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import top.theillusivec4.curios.api.CuriosApi;

public class ServerLevel extends Level {
	private final GameRules gameRules = new GameRules();
	private final List<ServerPlayer> players = new ArrayList<>();

	public ServerLevel() {
		super(false);
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public List<ServerPlayer> players() {
		return players;
	}

	public void tick() {
		gameTime++;
		for (ServerPlayer player : List.copyOf(players)) {
			player.tick();
			CuriosApi.syncChanges(player);
		}
	}

	/** Sends a synced attachment's value (null when removed) to every client its handler allows. */
	public <T> void syncAttachment(Entity entity, AttachmentType<T> type, T value) {
		AttachmentSyncHandler<T> handler = type.syncHandler();
		if (handler == null) return;
		// Every player is considered, not only those tracking the entity as in NeoForge.
		for (ServerPlayer player : players) {
			if (!handler.sendToPlayer(entity, player)) continue;
			RegistryFriendlyByteBuf buffer = null;
			if (value != null) {
				buffer = RegistryFriendlyByteBuf.create();
				handler.write(buffer, value, false);
			}
			player.connection.client().handleAttachment(entity.getId(), type, buffer);
		}
	}

	public void broadcastEquipment(LivingEntity entity, List<Pair<EquipmentSlot, ItemStack>> equipment) {
		for (ServerPlayer player : players) {
			// Sends to every other connected player; the game sends only to players tracking the
			// entity.
			if (player != entity && player.connection != null) player.connection.client().handleEquipment(entity.getId(), equipment);
		}
	}
}
