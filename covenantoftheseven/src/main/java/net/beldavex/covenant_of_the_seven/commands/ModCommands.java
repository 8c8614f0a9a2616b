/*
 * Registers a covenant command tree when commands are registered, with two subcommands:
 * resetringtime and resethearts. Each acts on the command source's player, or on a named player
 * when a target argument is given. Both paths lead to a helper that clears a capability on that
 * player, sends that player a chat message and returns 1 as the command result. The requires
 * predicate on the root node gates both subcommands at once.
 */
package net.beldavex.covenant_of_the_seven.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /covenant resetringtime [target]
        // /covenant resethearts [target]
        dispatcher.register(Commands.m_82127_("covenant")
                .requires(source -> source.m_6761_(2))
                .then(
                        Commands.m_82127_("resetringtime")
                                .executes(context -> resetRingTime(context.getSource().m_81375_()))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.m_91474_(context, "target");
                                            return resetRingTime(player);
                                        }))
                )
                .then(
                        Commands.m_82127_("resethearts")
                                .executes(context -> resetHearts(context.getSource().m_81375_()))
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.m_91474_(context, "target");
                                            return resetHearts(player);
                                        }))
                )
        );
    }

    // Reset ring timer capability for a player and notify that player
    private static int resetRingTime(ServerPlayer player) {
        // A null player returns 0. A player without the capability still returns 1, because
        // ifPresent skips both the reset and the message.
        if (player == null) return 0;

        player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(cap -> {
            cap.resetRingTime();

            // Called on the reset player, and only when the capability is present.
            player.m_5661_(
                    Component.m_237113_("Reset Virtue Ring timers for " + player.m_7755_().getString()),
                    false // only in chat
            );
        });
        return 1;
    }

    // Reset Seraphic Heart count capability for a player
    private static int resetHearts(ServerPlayer player) {
        if (player == null) return 0;

        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(cap -> {
            cap.resetCount();

            player.m_5661_(
                    Component.m_237113_("Reset Seraphic Hearts for " + player.m_7755_().getString()),
                    false
            );
        });
        // Returns 1 even when the capability was absent and nothing changed.
        return 1;
    }
}
