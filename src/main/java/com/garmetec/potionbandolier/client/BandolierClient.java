package com.garmetec.potionbandolier.client;

import com.garmetec.potionbandolier.BandolierContents;
import com.garmetec.potionbandolier.BandolierEquipment;
import com.garmetec.potionbandolier.PotionBandolier;
import com.garmetec.potionbandolier.QuickUsePayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

/** Wires the quick-use keys and forwards requests to the server. */
@Mod(value = "potion_bandolier", dist = Dist.CLIENT)
public final class BandolierClient {
	private static KeyMapping selectKey;
	private static KeyMapping useKey;
	private static int selected;
	private static boolean requestingUse;
	private static boolean wasDown;
	private static boolean wheelRequested;
	private static boolean hotbarTap;
	private static KeyMapping hotbarActivator;

	public BandolierClient(IEventBus bus) {
		bus.addListener((RegisterMenuScreensEvent event) ->
				event.register(PotionBandolier.MENU, BandolierScreen::new));
		bus.addListener(BandolierClient::registerKeys);
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre event)
				-> tick(Minecraft.getInstance()));
		NeoForge.EVENT_BUS.addListener((InputEvent.Key event) -> {
			if (event.getAction() == GLFW.GLFW_RELEASE) keyReleased(event.getKeyEvent());
			else if (event.getAction() == GLFW.GLFW_PRESS && Minecraft.getInstance().gui.screen() == null)
				gameKeyPressed(Minecraft.getInstance(), event.getKeyEvent());
		});
		NeoForge.EVENT_BUS.addListener((ScreenEvent.KeyPressed.Pre event) -> {
			if (closeWheelOnPress(Minecraft.getInstance(), event.getKeyEvent())) event.setCanceled(true);
		});
	}

	private static void registerKeys(RegisterKeyMappingsEvent event) {
		var category = KeyMapping.Category.register(PotionBandolier.ITEM_ID);
		selectKey = new KeyMapping("key.potion_bandolier.select", 6, category);
		useKey = new KeyMapping("key.potion_bandolier.use", 25, category);
		event.register(selectKey);
		event.register(useKey);
	}

	private static void tick(Minecraft minecraft) {
		// A use starts on the key going down; a queued click covers taps
		// shorter than a tick.
		var pressed = useKey.isDown();
		var clicked = useKey.consumeClick();
		while (useKey.consumeClick()) { // drop accumulated repeat clicks
		}
		var use = pressed ? !wasDown : clicked;
		// This is tracked before the no-player return, so a key still held on joining is not taken
		// as a fresh press.
		wasDown = pressed;

		if (minecraft.player == null || minecraft.getConnection() == null) {
			selected = 0;
			requestingUse = false;
			wheelRequested = false;
			hotbarTap = false;
			hotbarActivator = null;
			return;
		}

		var player = minecraft.player;
		var bandolier = BandolierEquipment.get(player);
		var equipped = player.isAlive() && !player.isSpectator()
				&& !player.isSleeping()
				&& bandolier.is(PotionBandolier.ITEM);
		// Releasing must always reach the server, even after the item leaves the
		// slot.
		var inGame = minecraft.gui.screen() == null
				&& minecraft.mouseHandler.isMouseGrabbed();
		// A -1 payload ends the use started below. It goes out on release, when a screen opens or
		// the mouse is freed, and when the bandolier can no longer be used.
		if (requestingUse && (!pressed || !inGame || !equipped)) {
			ClientPacketDistributor.sendToServer(new QuickUsePayload(QuickUsePayload.RELEASE));
			requestingUse = false;
		}

		var openWheel = wheelRequested;
		wheelRequested = false;
		while (selectKey.consumeClick()) {
			// Keyboard presses reach the wheel through gameKeyPressed. A mouse binding never
			// arrives as a key event, so only its queued clicks open the wheel here.
			openWheel |= selectKey.saveString().startsWith("key.mouse.");
		}
		// Clicks are drained above, before this return, so presses made while the wheel cannot
		// open do not fire later.
		if (!equipped || !inGame || minecraft.player.isUsingItem()) return;
		if (openWheel) {
			minecraft.gui.setScreen(new RadialScreen());
		} else if (use && !requestingUse) {
			// Only a slot the contents accept starts a use. requestingUse then blocks further
			// requests until the -1 release above.
			if (BandolierContents.accepts(BandolierContents.read(bandolier).get(selected))) {
				ClientPacketDistributor.sendToServer(new QuickUsePayload(selected));
				requestingUse = true;
			} else {
				minecraft.gui.hud.setOverlayMessage(
						Component.translatable("screen.potion_bandolier.no_potion"), false);
			}
		}
	}

	// Resolved from the player's binding, so rebinding the key always works.
	private static boolean isWheelKey(KeyEvent event) {
		// Null until key registration has run.
		return selectKey != null && selectKey.matches(event);
	}

	/** Closes the open wheel when its key is pressed; returns whether the press
	 *  was consumed.
	 */
	public static boolean closeWheelOnPress(Minecraft minecraft, KeyEvent event) {
		if (minecraft.gui.screen() instanceof RadialScreen wheel && isWheelKey(event)) {
			wheel.onClose();
			return true;
		}
		return false;
	}

	/**
	 * Handles a key press during gameplay: a hotbar key ends a pending
	 * activator tap, and the wheel key either holds the creative save/load
	 * hotbar activator bound to it or requests the wheel.
	 */
	public static void gameKeyPressed(Minecraft minecraft, KeyEvent event) {
		// A hotbar key during the tap means the activator was used, so the
		// release must not open the wheel.
		if (hotbarTap) {
			for (var slot : minecraft.options.keyHotbarSlots) {
				if (slot.matches(event)) {
					hotbarTap = false;
					break;
				}
			}
		}
		if (!isWheelKey(event)) return;
		// In creative, a wheel key that is also bound to the save or load
		// hotbar activator holds that activator down instead.
		if (minecraft.player != null && minecraft.player.hasInfiniteMaterials()) {
			var save = minecraft.options.keySaveHotbarActivator;
			var load = minecraft.options.keyLoadHotbarActivator;
			// If both activators share the key, save wins.
			hotbarActivator = save.matches(event) ? save
					: load.matches(event) ? load : null;
			if (hotbarActivator != null) {
				hotbarActivator.setDown(true);
				hotbarTap = true;
				return;
			}
		}
		wheelRequested = true;
	}

	/** Releases the held hotbar activator; a tap without a hotbar key opens
	 *  the wheel instead.
	 */
	public static void keyReleased(KeyEvent event) {
		if (hotbarActivator != null && hotbarActivator.matches(event)) {
			hotbarActivator.setDown(false);
			hotbarActivator = null;
			// The tap flag survives only if no hotbar key came during the hold, and then the
			// release opens the wheel instead.
			wheelRequested |= hotbarTap;
			hotbarTap = false;
		}
	}

	static int selectedSlot() {
		return selected;
	}

	/**
	 * Stored without a range check; tick indexes the bandolier contents with it.
	 */
	static void select(int slot) {
		selected = slot;
	}

	static Component useKeyName() {
		return useKey.getTranslatedKeyMessage();
	}
}
