// Stand-in for Minecraft's Window: a 480x270 window with no native handle, its title kept (plain: only
// what this mod calls).
package net.minecraft;

public final class class_1041 {
    static final int WIDTH = 480;
    static final int HEIGHT = 270;

    private final long field_5187;
    private String title = "Minecraft 1.20.1";

    public class_1041() {
        this.field_5187 = 0L;
    }

    public void method_24286(String title) {
        this.title = title;
        example.Log.add("client", "window title " + title);
    }

    public void method_4475() {
        example.Log.add("client", "video mode applied");
    }

    public String getTitle() {
        return title;
    }
}
