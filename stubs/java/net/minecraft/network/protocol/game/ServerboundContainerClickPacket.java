// Stand-in (stubs/) for a menu click sent from the client.
package net.minecraft.network.protocol.game;

import net.minecraft.world.inventory.ContainerInput;

public record ServerboundContainerClickPacket(int containerId, int slotNum, int buttonNum, ContainerInput containerInput) {
}
