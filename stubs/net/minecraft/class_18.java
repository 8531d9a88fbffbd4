// Stand-in for Minecraft's PersistentState (plain: only what this mod calls).
package net.minecraft;

public abstract class class_18 {
    public abstract class_2487 method_75(class_2487 nbt);

    /** Every loaded state is saved at server stop, changed or not. */
    public void method_80() {
    }
}
