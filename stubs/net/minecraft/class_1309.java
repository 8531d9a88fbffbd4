// Stand-in for Minecraft's LivingEntity: health, damage and death, status effects, equipment, the used item
// (plain: only what this mod calls).
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health;
    private class_1799 activeItem = class_1799.EMPTY;
    final List<class_1293> effects = new ArrayList<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    @Override
    protected void method_5693() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        if (v.method_1026(v) > 1.0E-6) {
            double ground = method_37908().method_8624(class_2902.class_2903.field_13203, (int) Math.floor(method_23317()), (int) Math.floor(method_23321()));
            setPosition(method_23317() + v.field_1352, Math.max(ground, method_23318() + v.field_1351), method_23321() + v.field_1350);
            method_18799(v.method_1021(0.5));
        }
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return (float) class_5132.get(method_5864(), class_5134.field_23716, 20.0);
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    public class_5819 method_6051() {
        return field_5974;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) {
            return false;
        }
        // Health drops by the full amount, with no armor, resistance or invulnerability cooldown
        // as in Minecraft.
        health = Math.max(0.0F, health - amount);
        example.Log.add("effect", method_5477().getString() + " takes " + amount + " damage (" + source.method_5525() + "), health " + health);
        if (health <= 0.0F) {
            method_6078(source);
            die();
        }
        return true;
    }

    /** After onDeath: a mob is removed. */
    void die() {
        method_31472();
    }

    public void method_6078(class_1282 damageSource) {
        class_1297 attacker = damageSource.method_5529();
        example.Log.add("death", method_5477().getString() + " died (" + damageSource.method_5525()
            + (attacker != null ? " by " + attacker.method_5477().getString() : "") + ")");
    }

    public boolean method_6092(class_1293 effect) {
        // Every call appends, so one effect type can be listed twice, where Minecraft keeps one
        // instance per effect type.
        effects.add(effect);
        example.Log.add("effect", method_5477().getString() + " gets " + effect);
        return true;
    }

    public boolean method_6057(class_1297 entity) {
        if (entity.method_37908() != method_37908()) {
            return false;
        }
        class_3959 ray = new class_3959(method_33571(), entity.method_33571(), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this);
        return method_37908().method_17742(ray).method_17783() == class_239.class_240.field_1333;
    }

    public boolean method_6121(class_1297 target) {
        // Deals a fixed 2 damage, where Minecraft's mobs take the amount from their attack damage
        // attribute.
        return target.method_5643(new class_1282("mob", this), 2.0F);
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public boolean method_6115() {
        return !activeItem.isEmpty();
    }

    /** Starts using (eating) an item; an empty stack stops. */
    public void setActiveItem(class_1799 stack) {
        activeItem = stack;
    }

    public class_1799 getEquippedStack(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.EMPTY);
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
        example.Log.add("effect", method_5477().getString() + " wears " + stack + " in slot " + slot);
    }
}
