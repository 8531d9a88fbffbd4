// Working replacement for Brigadier's CommandSyntaxException (only what this mod and its host call).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
