/*
 * A class_1738 subclass for the angel wings item; its constructor hands the material, type and
 * settings unchanged to the parent.
 */
package nortatro.thelongnightjar.item;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;

public class AngelWingsItem extends class_1738 {
    public AngelWingsItem(class_1741 material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }
}
