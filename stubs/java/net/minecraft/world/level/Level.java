// Stand-in (stubs/) for a level: its side, game time and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public abstract class Level {
	private final boolean clientSide;
	private final List<Entity> entities = new ArrayList<>();
	protected long gameTime;
	private FeatureFlagSet enabledFeatures = FeatureFlags.VANILLA_SET;

	protected Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	public FeatureFlagSet enabledFeatures() {
		return enabledFeatures;
	}

	/** The features the world's data packs enable. */
	public void setEnabledFeatures(FeatureFlagSet features) {
		enabledFeatures = features;
	}

	/**
	 * Always adds and gives true, even for an entity already present; the game's server level
	 * refuses an entity whose UUID is taken and gives false.
	 */
	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Entity getEntity(int id) {
		return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
	}
}
