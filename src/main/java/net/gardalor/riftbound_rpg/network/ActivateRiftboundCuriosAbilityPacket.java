/*
 * Client-to-server message that carries a single pressed flag, written and read as one boolean.
 * When it is handled, work is queued that looks in the sender's Curios inventory for a
 * TearOfTheLeviathanCurioItem and then for a StormPendantCurioItem. Each one found is passed the
 * flag through activateAbility. Only the first match of each type is used, even if several are
 * equipped.
 */
package net.gardalor.riftbound_rpg.network;

import java.util.function.Supplier;

import net.gardalor.riftbound_rpg.item.curio.aspect.spark.StormPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.TearOfTheLeviathanCurioItem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class ActivateRiftboundCuriosAbilityPacket {
    private final boolean isPressed;

    public ActivateRiftboundCuriosAbilityPacket(boolean isPressed) {
        this.isPressed = isPressed;
    }

    /**
     * The decoding constructor must read exactly what toBytes writes, in the same order.
     */
    public ActivateRiftboundCuriosAbilityPacket(FriendlyByteBuf buf) {
        this.isPressed = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(isPressed);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The lookup and activation are deferred through enqueueWork instead of running inside
        // handle itself.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender skips all activation.
            if (player != null) {
                CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
                    // findFirst limits each curio type to one activation per packet.
                    curios.findCurios(stack -> stack.m_41720_() instanceof TearOfTheLeviathanCurioItem)
                            .stream()
                            .findFirst()
                            .ifPresent(slotResult -> {
                                Item item = slotResult.stack().m_41720_();
                                if (item instanceof TearOfTheLeviathanCurioItem curioItem) {
                                    curioItem.activateAbility(player, isPressed);
                                }
                            });
                });
            }
            // This second lookup is independent of the first, so a player wearing both curios
            // triggers both, the Tear first.
            if (player != null) {
                CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
                    curios.findCurios(stack -> stack.m_41720_() instanceof StormPendantCurioItem)
                            .stream()
                            .findFirst()
                            .ifPresent(slotResult -> {
                                Item item = slotResult.stack().m_41720_();
                                if (item instanceof StormPendantCurioItem curioItem) {
                                    curioItem.activateAbility(player, isPressed);
                                }
                            });
                });
            }
        });
        // The packet is marked handled right away, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
