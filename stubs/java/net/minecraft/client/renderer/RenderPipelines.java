// Stand-in (stubs/) for the GUI's draw pipelines, named only.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	/**
	 * A name string here; the game's is a RenderPipeline object.
	 */
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {
	}
}
