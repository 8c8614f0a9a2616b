package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class DesolationRingEvents {

    /**
     * Cancels natural and chunk-generation mob spawns when a living player with the Desolation Ring is within 128 blocks.
     *
     * @param event The MobSpawnEvent.FinalizeSpawn fired when a mob is about to spawn.
     */
    @SubscribeEvent
    public static void cancelAllSpawns(MobSpawnEvent.FinalizeSpawn event) {
        // Only check for natural spawns or chunk generation
        MobSpawnType type = event.getSpawnType();
        // Spawns of any other type, such as spawners, eggs or commands, are never cancelled here.
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) {
            return;
        }

        Mob entity = event.getEntity();
        Level level = entity.m_9236_();

        if (level.m_5776_()) return;

        // Find all players with the Desolation Ring within 128 blocks
        List<Player> nearbyPlayers = level.m_6443_(Player.class,
                entity.m_20191_().m_82400_(128.0),
                player -> player.m_6084_() && SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING)
        );

        // If we found players with Desolation Ring, cancel the spawn
        if (!nearbyPlayers.isEmpty()) {
            // The 128-block reach is a box, not a sphere. A wearer up to about 221 blocks away
            // diagonally (128 × √3) still blocks the spawn.
            event.setSpawnCancelled(true);
            // setSpawnCancelled stops the mob from being added to the world. Cancelling the event
            // alone would only skip its finalize step.
            event.setCanceled(true);
        }
    }
}
