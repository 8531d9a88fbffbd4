/*
 * Calls mixin handler methods through reflection with hand-built arguments and callback objects,
 * then reads the log or the callback's cancel state. No real target instance is involved. handler
 * finds a declared method by name and makes it accessible. The last test reads the mixin config
 * resource and loads each listed mixin's bytes with ASM, skipping method code. value, declares and
 * declaresField then check that every injected method and accessor field named in the annotations
 * exists on the target class.
 */
package nortatro.thelongnightjar.mixin;

import static nortatro.thelongnightjar.Hosted.fresh;
import static nortatro.thelongnightjar.Hosted.logged;
import static nortatro.thelongnightjar.Hosted.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import example.ExampleHost;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import nortatro.thelongnightjar.mixin.client.DisableDebugKeysMixin;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Jobs 23, 25 and 31 as far as they live in the mixins: the handlers that do not use the target
 * instance, and the targets every mixin names (a missing one stops the game, as injectors require 1).
 */
class MixinTest {
    /**
     * Takes the first declared method with that name, so an overloaded handler name gets whichever
     * one reflection lists first; setAccessible allows private handlers.
     */
    private static Method handler(Class<?> mixin, String name) {
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method;
    }

    @Test
    void bedsWhisperAtNightOnly() throws ReflectiveOperationException {
        ExampleHost host = fresh();
        Method whisper = handler(BedWhisperMixin.class, "onBedRightClick");
        class_2680 bed = class_2246.field_10120.method_9564();
        class_2338 pos = new class_2338(3, 64, 3);
        class_3965 hit = new class_3965(new class_243(3.5, 64.5, 3.5), pos, false);
        // Fifty daytime calls must log no ambient.cave sound; at night the handler is called until
        // a whisper appears, at most 200 times, so not every call need whisper.
        for (int i = 0; i < 50; i++) {
            // Each call gets a new callback, so a cancel from an earlier call cannot carry over.
            whisper.invoke(new BedWhisperMixin(), bed, host.player().method_51469(), pos, host.player(), class_1268.field_5808, hit, new CallbackInfoReturnable<>("method_9534", false));
        }
        assertFalse(logged("ambient.cave"));
        run("console longnight enablecheats", "/longnight skip_day");
        for (int i = 0; i < 200 && !logged("[actionbar Player] §8§o"); i++) {
            whisper.invoke(new BedWhisperMixin(), bed, host.player().method_51469(), pos, host.player(), class_1268.field_5808, hit, new CallbackInfoReturnable<>("method_9534", false));
        }
        // The sound is logged at the hit vector 3.5 64.5 3.5, not at the block position 3 64 3.
        assertTrue(logged("[sound] minecraft:ambient.cave at 3.5 64.5 3.5"));
        assertTrue(logged("[actionbar Player] §8§o"));
    }

    @Test
    void bedsRefuseSleepOnlyOnceTheFirstNightIsOver() throws ReflectiveOperationException {
        ExampleHost host = fresh();
        ServerPlayerMixin player = new ServerPlayerMixin(host.server().method_30002(), new class_2338(0, 64, 0), 0, new GameProfile(null, "Sleeper")) { };
        Method block = handler(ServerPlayerMixin.class, "thelongnightjar$maybeBlockSleeping");
        CallbackInfoReturnable<Either<class_1657.class_1658, ?>> before = new CallbackInfoReturnable<>("method_7269", true);
        // Before any night has passed, the callback stays uncancelled, so sleeping goes ahead as
        // normal.
        block.invoke(player, new class_2338(0, 64, 0), before);
        assertFalse(before.isCancelled());
        // skip_day then skip_night ends the first night; a second callback is built because the
        // first one keeps its earlier state.
        run("console longnight enablecheats", "/longnight skip_day", "/longnight skip_night");
        CallbackInfoReturnable<Either<class_1657.class_1658, ?>> after = new CallbackInfoReturnable<>("method_7269", true);
        block.invoke(player, new class_2338(0, 64, 0), after);
        assertTrue(after.isCancelled());
        // The cancelled result is a left Either holding field_7529.
        assertEquals(class_1657.class_1658.field_7529, after.getReturnValue().left().orElseThrow());
    }

    @Test
    void debugKeysAreReportedHandled() throws ReflectiveOperationException {
        // 66 goes in as the key argument; the handler must cancel and return true so the caller
        // sees the key as handled.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_1468", true);
        handler(DisableDebugKeysMixin.class, "thelongnightjar$blockF3").invoke(new DisableDebugKeysMixin(), 66, cir);
        assertTrue(cir.isCancelled());
        assertTrue(cir.getReturnValue());
    }

    @Test
    void everyMixinTargetExists() throws IOException, ClassNotFoundException {
        JsonObject config;
        // A missing resource gives a null stream, and building the reader from it fails the test.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("thelongnightjar.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> mixins = new ArrayList<>();
        // Names under both the mixins and client arrays are joined to package to form class names;
        // a config lacking either array fails here.
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement name : config.getAsJsonArray(side)) {
                mixins.add(config.get("package").getAsString() + "." + name.getAsString());
            }
        }
        // Thirteen entries across both arrays are expected, so adding or removing a mixin means
        // changing this count.
        assertEquals(13, mixins.size());
        for (String mixin : mixins) {
            ClassNode node = new ClassNode();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
                // SKIP_CODE drops method bodies but keeps annotations and signatures, which is all
                // this check reads.
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            // The @Mixin value is read from invisible annotations; the first listed target's
            // dotted name is loaded with Class.forName.
            Class<?> target = Class.forName(((Type) ((List<?>) value(node.invisibleAnnotations, "Mixin", "value")).get(0)).getClassName());
            for (MethodNode method : node.methods) {
                // Inject is looked for among visible annotations when a method has any, else among
                // invisible ones.
                Object injected = value(method.visibleAnnotations == null ? method.invisibleAnnotations : method.visibleAnnotations, "Inject", "method");
                Object accessed = value(method.invisibleAnnotations, "Accessor", "value");
                if (injected != null) {
                    // Everything from the first ( or * onward is cut off, so "tick()V" or "tick*"
                    // becomes "tick" before the lookup.
                    String name = ((List<?>) injected).get(0).toString().replaceAll("[(*].*", "");
                    // For <init>, any constructor is enough.
                    assertTrue(name.equals("<init>") ? target.getDeclaredConstructors().length > 0 : declares(target, name), mixin + " -> " + name);
                } else if (accessed != null) {
                    assertTrue(declaresField(target, accessed.toString()), mixin + " -> " + accessed);
                }
            }
        }
    }

    /**
     * ASM keeps annotation values as a flat list alternating key and value, hence the step of two.
     * The type is matched by the end of its descriptor, so any package with that simple name
     * counts. A null list, absent annotation or absent key gives null.
     */
    private static Object value(List<AnnotationNode> annotations, String type, String key) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.endsWith("/" + type + ";") && annotation.values != null) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals(key)) {
                        return annotation.values.get(i + 1);
                    }
                }
            }
        }
        return null;
    }

    /** Mixin injects only into methods the target class declares itself. */
    private static boolean declares(Class<?> type, String method) {
        return Arrays.stream(type.getDeclaredMethods()).anyMatch(m -> m.getName().equals(method));
    }

    private static boolean declaresField(Class<?> type, String field) {
        // Walks up the superclasses, so a field declared on a parent is found; the null superclass
        // above Object ends the walk with false.
        return type != null && (Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(field)) || declaresField(type.getSuperclass(), field));
    }
}
