/*
 * Draws a belt with up to three potion bottles on a player's torso, but only when the avatar state
 * says a bandolier is worn and the avatar is visible. submit chooses one of two prebuilt Layouts
 * by whether chest equipment is present. It then enters the body part's pose and submits the
 * strap, back strap and buckle quads, plus one loop per potion entry with the bottle drawn under
 * that loop's pose. Layout.create derives all geometry once from Strip lines between shoulder and
 * hip points: a Strip yields Quads and item matrices, and each Quad emits four vertices that span
 * the whole texture.
 */
package com.garmetec.potionbandolier.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.garmetec.potionbandolier.PotionBandolier;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Renders the belt across the player's torso with the stored potions
 * mounted on loops, built from textured quads in body-model space.
 */
public final class BandolierLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	/**
	 * Each texture uses an entity cutout type, so transparent texels in the strap, loop and buckle
	 * images are discarded instead of blended.
	 */
	private static final RenderType STRAP = texture("strap");
	private static final RenderType BACK_STRAP = texture("strap_back");
	private static final RenderType LOOP = texture("loop");
	private static final RenderType BUCKLE = texture("buckle");

	/**
	 * Both geometries are computed once at class load; ARMORED sets the front face 4.05 out
	 * instead of 2.62 and the back 3.17 instead of 2.39, so the belt clears a chest piece.
	 */
	private static final Layout UNARMORED = Layout.create(2.62, 2.39, -0.39, 3.69);
	private static final Layout ARMORED = Layout.create(4.05, 3.17, -1.16, 4.24);

	public BandolierLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
		super(parent);
	}

	@Override
	public void submit(PoseStack poses, SubmitNodeCollector nodes, int packedLight,
			AvatarRenderState state, float yRot, float xRot) {
		// The cast requires every AvatarRenderState reaching this layer to also implement
		// BandolierRenderState, or it throws ClassCastException.
		var bandolierState = (BandolierRenderState) state;
		if (state.isInvisible || !bandolierState.potionBandolier$isWorn()) return;

		var potions = bandolierState.potionBandolier$getPotions();
		var layout = state.chestEquipment.isEmpty() ? UNARMORED : ARMORED;
		poses.pushPose();
		// Following the body part's transform keeps the belt on the torso as it bends; the 1/16
		// scale makes every Layout coordinate a model pixel.
		getParentModel().body.translateAndRotate(poses);
		poses.scale(0.0625F, 0.0625F, 0.0625F);

		for (var strap : layout.strap()) strap.submit(poses, nodes, STRAP, packedLight, 0xFFFFFFFF);
		layout.back().submit(poses, nodes, BACK_STRAP, packedLight, 0xFFFFFFFF);
		layout.buckle().submit(poses, nodes, BUCKLE, packedLight, 0xFFFFFFFF);

		// Potion i uses mount i, and each Layout has three mounts, so the potions array is
		// expected to hold at most three entries. An empty entry still gets its loop; only the
		// bottle is skipped.
		for (int i = 0; i < potions.length; i++) {
			var mount = layout.mounts()[i];
			mount.loop().submit(poses, nodes, LOOP, packedLight, 0xFFFFFFFF);
			var potion = potions[i];
			if (potion == null || potion.isEmpty()) continue;
			poses.pushPose();
			poses.mulPose(mount.itemPose());
			potion.submit(poses, nodes, packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor);
			poses.popPose();
		}
		poses.popPose();
	}

	private static RenderType texture(String name) {
		return RenderTypes.entityCutout(
				PotionBandolier.id("textures/entity/" + name + ".png"));
	}

	/** Belt geometry in body-model space, one set per armour state. */
	private record Layout(Quad[] strap, Quad back, BottleMount[] mounts, Quad buckle) {
		/**
		 * Coordinates are in body-model pixels, with y growing downward from the shoulders to the
		 * hips at 11.5 and the front face at negative z. The strap runs diagonally from the
		 * shoulder at x -5.12 to the hip at hipX, then over the shoulder, down the back and along
		 * the side.
		 */
		static Layout create(double front, double back, double shoulderHeight, double hipX) {
			double shoulderX = -5.12;
			double strap = 1.65;
			var shoulder = new Vec3(shoulderX, shoulderHeight, -front);
			var hip = new Vec3(hipX, 11.5, -front);
			var shoulderBack = new Vec3(shoulderX, shoulderHeight, back);
			var hipBack = new Vec3(hipX, 11.5, back);
			// Each normal points out of the face its strip lies on: -z for the front, -y over the
			// top of the shoulder, +z for the back and +x for the side.
			var frontStrap = new Strip(shoulder, hip, new Vec3(0, 0, -1));
			var upperBack = new Strip(shoulder, shoulderBack, new Vec3(0, -1, 0));
			var lowerBack = new Strip(shoulderBack, hipBack, new Vec3(0, 0, 1));
			var side = new Strip(hip, hipBack, new Vec3(1, 0, 0));
			double beltTaper = 3.9;

			var mounts = new BottleMount[3];
			for (int i = 0; i < mounts.length; i++) {
				// The mounts sit 0.29, 0.54 and 0.79 of the way from shoulder to hip.
				mounts[i] = BottleMount.at(frontStrap, 0.29 + 0.25 * i);
			}

			// The front strap is split in three: 1.65 wide for the first 9%, a taper from 1.65 to
			// 3.9 up to 19%, then 3.9 to the hip. The buckle sits at 0.998, raised 0.05 along the
			// normal so it draws over the strap.
			return new Layout(new Quad[] {
					frontStrap.belt(0, 0.09, strap, strap),
					frontStrap.belt(0.09, 0.19, strap, beltTaper),
					frontStrap.belt(0.19, 1, beltTaper, beltTaper),
					upperBack.belt(strap, strap),
					side.belt(strap, strap)
			}, lowerBack.belt(strap, strap), mounts, frontStrap.quad(0.998, 3.96, 1.9, 0.05));
		}
	}

	/** A loop on the strap holding one bottle, and the pose the bottle is drawn with. */
	private record BottleMount(Quad loop, Matrix4fc itemPose) {
		static BottleMount at(Strip strap, double amount) {
			return new BottleMount(strap.across(amount, 3.1, 1.98, 0.035),
					strap.itemPose(amount));
		}
	}

	private record Strip(Vec3 start, Vec3 end, Vec3 normal) {
		Quad belt(double startWidth, double endWidth) {
			return belt(0, 1, startWidth, endWidth);
		}

		/**
		 * An end at 0 or 1 is pushed 0.12 past the strip's endpoint, so strips that meet at a
		 * corner overlap and leave no gap. The width axis is normal × along; for example, a 1.65
		 * width puts each edge 0.825 to either side of the centre line. The corner order maps v
		 * along the strip and u across it.
		 */
		Quad belt(double from, double to, double startWidth, double endWidth) {
			var along = end.subtract(start).normalize();
			var side = normal.cross(along);
			var a = start.lerp(end, from);
			var b = start.lerp(end, to);
			if (from == 0) a = a.subtract(along.scale(0.12));
			if (to == 1) b = b.add(along.scale(0.12));
			var edgeA = side.scale(startWidth / 2);
			var edgeB = side.scale(endWidth / 2);
			return new Quad(a.subtract(edgeA), b.subtract(edgeB), b.add(edgeB), a.add(edgeA), normal);
		}

		/**
		 * The arguments are handed to quad in swapped order, and the corners are rotated one
		 * place. The texture's u axis then runs along the strap for `width` (3.1 for a loop) and
		 * its v axis runs across it for `height`.
		 */
		Quad across(double amount, double width, double height, double depth) {
			var it = quad(amount, height, width, depth);
			return new Quad(it.topRight(), it.topLeft(), it.bottomLeft(), it.bottomRight(), normal);
		}

		/**
		 * The columns map the item's x onto the strap direction, its y onto the strap's width axis
		 * and its z onto the normal. The origin is lifted 0.25 off the strap. The trailing scale
		 * enlarges the item to 4.1 pixels in-plane and flattens its depth to 0.45.
		 */
		Matrix4fc itemPose(double amount) {
			var x = end.subtract(start).normalize();
			var y = normal.cross(x);
			var origin = start.lerp(end, amount).add(normal.scale(0.25));
			return new Matrix4f(
					(float) x.x, (float) x.y, (float) x.z, 0,
					(float) y.x, (float) y.y, (float) y.z, 0,
					(float) normal.x, (float) normal.y, (float) normal.z, 0,
					(float) origin.x, (float) origin.y, (float) origin.z, 1)
					.scale(4.1F, 4.1F, 0.45F);
		}

		/**
		 * Centres a rectangle at `amount` along the strip, `width` across and `height` along it,
		 * and offsets it by `depth` along the normal so it can sit above coplanar quads.
		 */
		Quad quad(double amount, double width, double height, double depth) {
			var along = end.subtract(start).normalize();
			var across = normal.cross(along).scale(width / 2);
			var half = along.scale(height / 2);
			var center = start.lerp(end, amount).add(normal.scale(depth));
			return new Quad(center.subtract(half).subtract(across),
					center.add(half).subtract(across), center.add(half).add(across),
					center.subtract(half).add(across), normal);
		}
	}

	private record Quad(Vec3 topLeft, Vec3 bottomLeft, Vec3 bottomRight, Vec3 topRight, Vec3 normal) {
		void submit(PoseStack poses, SubmitNodeCollector nodes, RenderType type,
				int packedLight, int color) {
			// The geometry callback runs later with the pose captured from `poses`; the four
			// corners carry UVs (0,0), (0,1), (1,1) and (1,0), so each quad shows its whole
			// texture.
			nodes.submitCustomGeometry(poses, type, (pose, vertices) -> {
				vertex(vertices, pose, topLeft, 0, 0, packedLight, color);
				vertex(vertices, pose, bottomLeft, 0, 1, packedLight, color);
				vertex(vertices, pose, bottomRight, 1, 1, packedLight, color);
				vertex(vertices, pose, topRight, 1, 0, packedLight, color);
			});
		}

		private void vertex(VertexConsumer vertices, PoseStack.Pose pose, Vec3 position,
				float u, float v, int packedLight, int color) {
			// The normal is passed through the pose so lighting follows the body's rotation. The
			// overlay is fixed at NO_OVERLAY, so no overlay tint is applied.
			vertices.addVertex(pose, (float) position.x, (float) position.y, (float) position.z)
					.setColor(color)
					.setUv(u, v)
					.setOverlay(OverlayTexture.NO_OVERLAY)
					.setLight(packedLight)
					.setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
		}
	}
}
