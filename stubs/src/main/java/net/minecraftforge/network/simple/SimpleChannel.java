// Stand-in for Forge (host): indexed message channel; sendToServer encodes into a byte buffer, decodes it and handles it for the connected server player.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    public static ServerPlayer serverPlayer;

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> m = new Message<>(index, encoder, decoder, messageConsumer);
        byType.put(messageType, m);
        byIndex.put(index, m);
    }

    @SuppressWarnings("unchecked")
    public <MSG> void sendToServer(MSG message) {
        Message<MSG> m = (Message<MSG>) Objects.requireNonNull(byType.get(message.getClass()), "unregistered message");
        // With no server player set the message is dropped; otherwise it is handled at once in
        // this process, not sent over a connection.
        if (serverPlayer == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.index);
        m.encoder.accept(message, buf);
        receive(buf, serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<MSG> m = (Message<MSG>) byIndex.get((int) buf.readByte());
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.consumer.accept(m.decoder.apply(buf), () -> ctx);
    }
}
