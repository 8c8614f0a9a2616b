// Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType: holds only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Turns one space-separated word of the input into the argument's value. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
