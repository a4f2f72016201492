/*
 * Owns the single SimpleChannel, gives each packet class a sequential id as it is registered, and
 * offers a helper that sends a message from the client to the server.
 */
package net.gardalor.riftbound_rpg.network;

import net.gardalor.riftbound_rpg.network.packet.AbilityKeyPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The network channel of the mod. register() must run during mod construction, before any packet
 * is sent.
 */
public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both version checks accept only the exact string "1", so a peer reporting any other version
     * fails them.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("riftbound_rpg", "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Ids follow registration order: AbilityKeyPacket gets 0 and
     * ActivateRiftboundCuriosAbilityPacket gets 1, so swapping the calls changes the ids sent on
     * the wire.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, AbilityKeyPacket.class,
                AbilityKeyPacket::encode, AbilityKeyPacket::new, AbilityKeyPacket::handle);
        INSTANCE.registerMessage(packetId++, ActivateRiftboundCuriosAbilityPacket.class,
                ActivateRiftboundCuriosAbilityPacket::toBytes, ActivateRiftboundCuriosAbilityPacket::new,
                ActivateRiftboundCuriosAbilityPacket::handle);
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }
}
