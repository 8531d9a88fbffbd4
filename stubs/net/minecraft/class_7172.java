// Stand-in for Minecraft's SimpleOption: setting it goes to the log (plain: only what this mod calls).
package net.minecraft;

public class class_7172<T> {
    public void method_41748(T value) {
        example.Log.add("client", "option set " + value);
    }
}
