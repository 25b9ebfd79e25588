// Stand-in (stubs/) for what a frame submits to be drawn. It records the submissions, with custom
// geometry's vertices transformed into the submitting pose, so a run can read them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
	public final List<Geometry> geometry = new ArrayList<>();
	public final List<Item> items = new ArrayList<>();

	public void submitCustomGeometry(PoseStack poses, RenderType type, CustomGeometryRenderer renderer) {
		List<Vector3f> vertices = new ArrayList<>();
		renderer.render(poses.last(), new VertexConsumer() {
			@Override
			public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
				// Only positions, moved by the given pose, are kept; the colour, UV, overlay,
				// light and normal calls below do nothing.
				vertices.add(pose.pose().transformPosition(new Vector3f(x, y, z)));
				return this;
			}

			@Override
			public VertexConsumer setColor(int color) {
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float v) {
				return this;
			}

			@Override
			public VertexConsumer setOverlay(int overlay) {
				return this;
			}

			@Override
			public VertexConsumer setLight(int light) {
				return this;
			}

			@Override
			public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
				return this;
			}
		});
		geometry.add(new Geometry(type, vertices));
	}

	public void submitItem(PoseStack poses, ItemStack stack, int light, int overlay, int outlineColor) {
		// Light, overlay and outline colour are not recorded.
		items.add(new Item(stack, new Matrix4f(poses.last().pose())));
	}

	public interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer vertices);
	}

	public record Geometry(RenderType type, List<Vector3f> vertices) {
	}

	public record Item(ItemStack stack, Matrix4f pose) {
	}
}
