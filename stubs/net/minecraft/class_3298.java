// Stand-in for Minecraft's Resource (plain: only what this mod calls).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public interface class_3298 {
    InputStream method_14482() throws IOException;
}
