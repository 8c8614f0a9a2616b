// Stand-in helper (no counterpart the mod imports): the one client of this JVM and the server player it stands for.
package net.minecraftforge.network;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public final class LocalConnection {
    private static ServerPlayer player;

    private LocalConnection() {
    }

    /** Host side: the server player that the local client plays as (set when that player logs in). */
    public static void setPlayer(@Nullable ServerPlayer serverPlayer) {
        player = serverPlayer;
    }

    @Nullable
    public static ServerPlayer getPlayer() {
        return player;
    }
}
