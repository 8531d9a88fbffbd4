// Stand-in for Minecraft's MinecraftClient: the one client, its options, window, screen, sounds, the
// client world and player shown from the server, queued tasks, one tick and one frame (plain: only what
// this mod calls).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_3300 resourceManager = new class_3300() {
    };
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_3222 serverPlayer;
    private boolean stopScheduled;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public float method_1488() {
        return 0.0F;
    }

    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            example.Log.add("screen", "closed");
            return;
        }
        example.Log.add("screen", "open " + screen.getClass().getSimpleName());
        screen.init(this, class_1041.WIDTH, class_1041.HEIGHT);
    }

    public void method_1592() {
        example.Log.add("client", "stop scheduled");
        stopScheduled = true;
    }

    public boolean isStopScheduled() {
        return stopScheduled;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, including those they queue. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Joins the server as this player: the client world and player show it, and packets reach this client. */
    public void connect(class_3222 player) {
        serverPlayer = player;
        field_1687 = new class_638(player.method_51469());
        field_1724 = new class_746(field_1687, player.getGameProfile());
        field_1724.copyFrom(player);
        ServerPlayNetworking.connect(player);
    }

    /** One tick: queued tasks, the world and player follow the server player, END_CLIENT_TICK, the open screen. */
    public void tick() {
        runTasks();
        if (serverPlayer != null) {
            if (field_1687.getServerWorld() != serverPlayer.method_37908()) {
                field_1687 = new class_638(serverPlayer.method_51469());
                field_1724.setWorld(field_1687);
            }
            field_1724.copyFrom(serverPlayer);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1755 != null) {
            field_1755.method_25393();
        }
    }

    /** One frame: the HUD callbacks, the open screen, mod entities' renderer textures, the chest-slot armor renderer. */
    public void renderFrame() {
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332("hud"), method_1488());
        if (field_1755 != null) {
            field_1755.method_25394(new class_332("screen"), 0, 0, method_1488());
        }
        if (field_1687 != null) {
            class_5617.class_5618 context = new class_5617.class_5618();
            for (class_1297 entity : field_1687.getEntities()) {
                class_5617<class_1297> factory = EntityRendererRegistry.get(entity.method_5864());
                if (factory != null) {
                    example.Log.add("render", entity.method_5864() + " texture " + factory.create(context).method_3931(entity));
                }
            }
        }
        if (serverPlayer != null) {
            class_1799 stack = serverPlayer.getEquippedStack(class_1304.field_6174);
            ArmorRenderer renderer = stack.isEmpty() ? null : ArmorRenderer.get(stack.getItem());
            if (renderer != null) {
                renderer.render(new class_4587(), new class_4597.Recording(), stack, field_1724, class_1304.field_6174,
                    15728880, new class_572<>(new class_630()));
            }
        }
    }
}
