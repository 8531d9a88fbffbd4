// Stand-in for Minecraft's DoorBlock (plain: only what this mod calls).
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2769<Boolean> field_10945 = new class_2769<>("open", false);
    public static final class_2769<class_2756> field_10946 = new class_2769<>("half", class_2756.field_12607);

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        withProperties(field_10945, field_10946);
    }
}
