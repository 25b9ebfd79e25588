// Stand-in (stubs/) for who predicts an inventory change; the stand-in applies it on the server.
package net.minecraft.util;

public enum Prediction {
	SERVER_ONLY, CLIENT_AND_SERVER
}
