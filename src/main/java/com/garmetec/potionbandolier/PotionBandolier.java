/*
 * Registers the bandolier's two container data components, the bandolier item and its menu as each
 * registry event arrives, puts the item in the tools tab, and wires three network payloads. The
 * constructor subscribes these listeners on the mod event bus, and the static fields are filled
 * during registration for other code to read. Server-bound quick-use requests go through
 * handleRequest, which gives the panel the first chance, then treats -1 as release, values of -2
 * and below as a creative inventory click, and zero or more as a slot to drink from.
 */
package com.garmetec.potionbandolier;

import com.garmetec.potionbandolier.client.BandolierPanelClient;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("potion_bandolier")
public final class PotionBandolier {
	public static final String ID = "potion_bandolier";
	public static final Identifier ITEM_ID = id("potion_bandolier");

	/**
	 * Both stay null until the data component registry event fires; they hold the same value type
	 * but are built with different codec variants.
	 */
	static DataComponentType<ItemContainerContents> CONTENTS;
	static DataComponentType<ItemContainerContents> STACKS;
	public static Item ITEM;
	public static MenuType<BandolierMenu> MENU;

	public PotionBandolier(final IEventBus bus) {
		BandolierAttachments.register(bus);
		bus.addListener(this::register);
		bus.addListener(this::addCreativeItem);
		bus.addListener(this::registerPayloads);
	}

	/**
	 * RegisterEvent fires once per registry, so each branch runs while its own registry is being
	 * filled and only then assigns its static field.
	 */
	private void register(final RegisterEvent event) {
		if (event.getRegistryKey().equals(Registries.DATA_COMPONENT_TYPE)) {
			CONTENTS = registerContents("potions", true);
			STACKS = registerContents("potion_stacks", false);
		} else if (event.getRegistryKey().equals(Registries.ITEM)) {
			// stacksTo(1) makes the bandolier unstackable, and setId gives the properties the same
			// key the item is registered under.
			ITEM = Registry.register(
					BuiltInRegistries.ITEM,
					ITEM_ID,
					new BandolierItem(
							new Item.Properties()
									.setId(ResourceKey.create(Registries.ITEM, ITEM_ID))
									.stacksTo(1)
					)
			);
		} else if (event.getRegistryKey().equals(Registries.MENU)) {
			// The menu type reuses the item's identifier and builds menus through
			// BandolierMenu::new.
			MENU = Registry.register(
					BuiltInRegistries.MENU,
					ITEM_ID,
					new MenuType<>(BandolierMenu::new, FeatureFlags.VANILLA_SET)
			);
		}
	}

	private void addCreativeItem(final BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) event.accept(ITEM);
	}

	public static Identifier id(final String path) {
		return Identifier.fromNamespaceAndPath(ID, path);
	}

	/**
	 * legacyCodec picks which codec variant BandolierContents supplies: "potions" passes true and
	 * "potion_stacks" passes false. The persistent codec stores the component with the item, and
	 * the stream codec sends it to clients.
	 */
	private static DataComponentType<ItemContainerContents> registerContents(final String path, final boolean legacyCodec) {
		return Registry.register(
				BuiltInRegistries.DATA_COMPONENT_TYPE,
				id(path),
				DataComponentType.<ItemContainerContents>builder()
						.persistent(BandolierContents.codec(legacyCodec))
						.networkSynchronized(BandolierContents.streamCodec(legacyCodec))
						.build()
		);
	}

	private void registerPayloads(final RegisterPayloadHandlersEvent event) {
		// Version string given to this registrar for the payloads below.
		final var registrar = event.registrar("4");
		registrar.playToServer(
				QuickUsePayload.TYPE,
				QuickUsePayload.CODEC,
				(payload, context) -> {
					// Requests are ignored unless the sender resolves to a ServerPlayer.
					if (context.player() instanceof ServerPlayer player) {
						handleRequest(player, payload.slot());
					}
				}
		);
		registrar.playToServer(
				CreativePanelRequest.TYPE,
				CreativePanelRequest.CODEC,
				(payload, context) -> {
					if (context.player() instanceof ServerPlayer player) {
						BandolierPanel.handleCreativeRequest(player, payload);
					}
				}
		);
		registrar.playToClient(
				BandolierPanelPayload.TYPE,
				BandolierPanelPayload.CODEC,
				(payload, context) -> BandolierPanelClient.receive(payload)
		);
	}

	/**
	 * Order matters: when the panel consumes the value, no quick-use or release happens. An
	 * inventory click is honoured only for players with infinite materials whose open menu is
	 * their own inventory.
	 */
	private static void handleRequest(final ServerPlayer player, final int slot) {
		if (BandolierPanel.handleRequest(player, slot)) return;
		if (slot == QuickUsePayload.RELEASE) {
			QuickUse.release(player);
		} else if (slot <= QuickUsePayload.OPEN_INVENTORY_SLOT) {
			if (player.hasInfiniteMaterials() && player.containerMenu == player.inventoryMenu) {
				// Turns the encoded value back into an index: -2 gives 0, and -5 gives 3.
				BandolierPanel.openFromClick(player, QuickUsePayload.OPEN_INVENTORY_SLOT - slot);
			}
		} else {
			QuickUse.start(player, slot);
		}
	}
}
