// Stand-in for Minecraft's SignBlockEntity (plain: only what this mod calls).
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 front = new class_8242();
    private class_8242 back = new class_8242();

    public class_2625(class_2338 pos) {
        super(pos);
    }

    /**
     * Always returns true, even for unchanged text, unlike Minecraft.
     */
    public boolean method_49840(class_8242 text, boolean front) {
        if (front) {
            this.front = text;
        } else {
            this.back = text;
        }
        return true;
    }

    @Override
    public String toString() {
        return "sign, front " + front + ", back " + back;
    }
}
