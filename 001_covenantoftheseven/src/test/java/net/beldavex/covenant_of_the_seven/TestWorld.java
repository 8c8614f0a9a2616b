package net.beldavex.covenant_of_the_seven;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.StandInLoader;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Boots the mod once per JVM through the stand-in loader, and gives each test a new player in a
 * world cleared of what earlier tests left in it.
 */
public final class TestWorld {
    private static int players;

    private TestWorld() {
    }

    public static StandInLoader loader() {
        return StandInLoader.boot();
    }

    public static MinecraftServer server() {
        return loader().server();
    }

    /** Logs in a new player; the entities of earlier tests are removed first. */
    public static ServerPlayer newPlayer() {
        for (ServerLevel level : server().getAllLevels()) {
            level.getEntities().forEach(Entity::m_146870_);
        }
        return loader().login("Tester" + (++players));
    }

    /** Runs the server for the given number of ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tickServer();
        }
    }

    /** Puts the item into a curio slot the way Curios does, asking the item's canEquip. */
    public static boolean equip(Player player, Item item) {
        return CuriosApi.equip(player, new ItemStack(item));
    }
}
