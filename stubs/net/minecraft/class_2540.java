// Stand-in for Minecraft's PacketByteBuf: a wrapper over a netty buffer (plain: only what this mod calls).
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public long readLong() {
        return parent.readLong();
    }
}
