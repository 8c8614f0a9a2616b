package net.beldavex.covenant_of_the_seven;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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

    /** Adds an entity of the type to the level, dx blocks east of the given one. */
    public static <T extends Entity> T spawn(EntityType<T> type, Entity near, double dx) {
        T entity = type.m_20615_(near.m_9236_());
        entity.m_6027_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(entity);
        return entity;
    }

    /** Puts on a full set of iron armor (15 armor once the next tick has applied it). */
    public static void ironArmor(Player player) {
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
    }

    /** Ring time: has-ring and no-ring counts, so the virtuous fraction is has / (has + no). */
    public static void ringTime(Player player, int hasRing, int noRing) {
        player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(time -> {
            time.resetRingTime();
            for (int i = 0; i < hasRing; i++) time.incrementHasRingTime();
            for (int i = 0; i < noRing; i++) time.incrementNoRingTime();
        });
    }

    /** Puts the item into a curio slot the way Curios does, asking the item's canEquip. */
    public static boolean equip(Player player, Item item) {
        return CuriosApi.equip(player, new ItemStack(item));
    }
}
