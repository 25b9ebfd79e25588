// Stand-in (stubs/) for the renderer's stack of transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f()));
	}

	public void pushPose() {
		poses.push(new Pose(new Matrix4f(last().pose())));
	}

	public void popPose() {
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	public void translate(float x, float y, float z) {
		last().pose().translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
	}

	public void mulPose(Matrix4fc matrix) {
		last().pose().mul(matrix);
	}

	public boolean isEmpty() {
		return poses.size() == 1;
	}

	/**
	 * Unlike the game's Pose, this stub keeps no normal matrix.
	 */
	public record Pose(Matrix4f pose) {
	}
}
