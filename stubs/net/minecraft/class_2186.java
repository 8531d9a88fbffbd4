// Stand-in for Minecraft's EntityArgumentType: one word, @a, @s, @p or a player name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) {
        // Reads one bare word, so bracketed selector options go unparsed.
        return reader.readUnquotedString();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> all = source.method_9211().method_3760().method_14571();
        List<class_3222> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(all);
            case "@s" -> {
                if (source.method_9228() instanceof class_3222 self) {
                    found.add(self);
                }
            }
            // Takes the first listed player, while Minecraft's @p picks the player nearest the
            // source.
            case "@p" -> {
                if (!all.isEmpty()) {
                    found.add(all.get(0));
                }
            }
            default -> all.stream().filter(p -> p.getGameProfile().getName().equals(selector)).forEach(found::add);
        }
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }
}
