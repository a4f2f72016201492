/*
 * Client-to-server key message holding one pressed flag, with the same one-boolean wire format as
 * its constructor and encode. On handling, it queues work that calls activateAbility on every
 * equipped curio whose item implements IActiveAbilityCurio.
 */
package net.gardalor.riftbound_rpg.network.packet;

import java.util.function.Supplier;

import net.gardalor.riftbound_rpg.interFace.IActiveAbilityCurio;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class AbilityKeyPacket {
    private final boolean isPressed;

    public AbilityKeyPacket(boolean isPressed) {
        this.isPressed = isPressed;
    }

    public AbilityKeyPacket(FriendlyByteBuf buf) {
        this.isPressed = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(isPressed);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                CuriosApi.getCuriosInventory(player).ifPresent(handler -> {
                    // forEach visits every match, so two equipped copies of one ability curio each
                    // get a call.
                    handler.findCurios(stack -> stack.m_41720_() instanceof IActiveAbilityCurio)
                            .forEach(slotResult -> {
                                Item item = slotResult.stack().m_41720_();
                                if (item instanceof IActiveAbilityCurio abilityItem) {
                                    abilityItem.activateAbility(player, isPressed);
                                }
                            });
                });
            }
        });
        ctx.get().setPacketHandled(true);
        // It always returns true, after the packet has been marked handled.
        return true;
    }
}
