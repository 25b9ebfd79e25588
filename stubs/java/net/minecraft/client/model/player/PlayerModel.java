// Stand-in (stubs/) for the player model.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
	public final boolean slim;

	public PlayerModel(boolean slim) {
		this.slim = slim;
	}
}
