// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: holds only the members this mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A single player: "@s" (the source's own player) or a player name; resolved when the command runs. */
public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static EntityArgument m_91466_() {
        return player();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only "@s" or a name of 1 to 16 letters, digits and underscores parses here, unlike
        // Minecraft, which also accepts other selectors such as @p and player UUIDs.
        if (word.equals("@s") || word.matches("[A-Za-z0-9_]{1,16}")) return word;
        throw new CommandSyntaxException("Invalid name or UUID: " + word);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (target.equals("@s")) return source.getPlayerOrException();
        ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(target);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayer(context, name);
    }
}
