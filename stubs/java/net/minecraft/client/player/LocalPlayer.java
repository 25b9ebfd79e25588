// Stand-in (stubs/) for the client's own player, which tracks its own item use.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private boolean startedUsingItem;
	private InteractionHand usingItemHand = InteractionHand.MAIN_HAND;

	public LocalPlayer(ClientLevel level) {
		super(level);
	}

	@Override
	public boolean isUsingItem() {
		return startedUsingItem;
	}

	@Override
	public InteractionHand getUsedItemHand() {
		return usingItemHand;
	}

	@Override
	public void startUsingItem(InteractionHand hand) {
		if (isUsingItem()) return;
		super.startUsingItem(hand);
		startedUsingItem = true;
		usingItemHand = hand;
	}

	@Override
	public void stopUsingItem() {
		super.stopUsingItem();
		startedUsingItem = false;
	}

	public void handleEntityEvent(byte event) {
		if (event == 9) completeUsingItem();
	}

	/** Closes the open menu here and on the server. */
	public void closeContainer() {
		Minecraft minecraft = Minecraft.getInstance();
		// The screen is left open here; the game's version also clears the screen.
		minecraft.getConnection().server().handleContainerClose(containerMenu.containerId);
		containerMenu = inventoryMenu;
	}
}
