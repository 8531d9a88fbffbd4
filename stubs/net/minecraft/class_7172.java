// Stand-in for Minecraft's SimpleOption: a value, set to the log (plain: only what this mod calls).
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    public void method_41748(T value) {
        this.value = value;
        example.Log.add("client", "option set " + value);
    }

    public T getValue() {
        return value;
    }
}
