// Stand-in (stubs/) for the client's copy of the level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel() {
		super(true);
	}

	public void tick() {
		gameTime++;
		for (Entity entity : getEntities()) entity.tick();
	}
}
