// Stand-in (stubs/) for a mouse button press or release at a point of the screen.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {
}
