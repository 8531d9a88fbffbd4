// Working replacement for DataFixerUpper's Unit (only what this mod calls).
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE
}
