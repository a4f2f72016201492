// Stand-in for Minecraft (host): a growable byte buffer packets are written to and read from.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Only bytes and booleans here; the host buffer also writes strings.
 */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writerIndex, readerIndex;

    public FriendlyByteBuf writeByte(int v) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) v;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " exceeds writerIndex " + writerIndex);
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
}
