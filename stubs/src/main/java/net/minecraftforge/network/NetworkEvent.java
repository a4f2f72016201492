// Stand-in for Forge (host): packet context whose work runs on the sending player's server level.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        public ServerPlayer getSender() { return sender; }
        public void enqueueWork(Runnable work) { ((ServerLevel) sender.m_9236_()).execute(work); }
        public boolean getPacketHandled() { return packetHandled; }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
