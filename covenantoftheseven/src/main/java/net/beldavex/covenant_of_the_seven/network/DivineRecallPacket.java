/*
 * Teleports the sending player to their respawn point on request, provided they wear the virtue
 * ring curio. The respawn level, position and angle come from the player. They fall back to the
 * world spawn of m_129783_() when the level is missing, the position is null, or the block there
 * is not the expected one. Player.m_36130_ then picks a standing spot. After the move a lightning
 * bolt appears at the player, a sound plays and a gold action bar message is sent; the packet
 * itself carries no data.
 */
package net.beldavex.covenant_of_the_seven.network;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.Optional;
import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class DivineRecallPacket {
    public DivineRecallPacket() {
    }

    public DivineRecallPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
                ResourceKey<Level> respawnDimension = player.m_8963_();
                ServerLevel respawnLevel = player.f_8924_.m_129880_(respawnDimension);
                BlockPos spawnPos = player.m_8961_();
                float spawnAngle = player.m_8962_();
                // Each branch below may set this flag, and one block later swaps in the world
                // spawn level, position and angle, so all fallbacks share one path.
                boolean useWorldSpawn = false;
                if (respawnLevel == null) {
                    respawnLevel = player.f_8924_.m_129783_();
                    useWorldSpawn = true;
                }
                else if (spawnPos == null) {
                    useWorldSpawn = true;
                }
                else if (respawnDimension == Level.f_46429_) {
                    BlockState blockState = respawnLevel.m_8055_(spawnPos);
                    if (!blockState.m_60713_(Blocks.f_50724_)) {
                        useWorldSpawn = true;
                    }
                }
                else {
                    BlockState blockState = respawnLevel.m_8055_(spawnPos);
                    if (!blockState.isBed(respawnLevel, spawnPos, player)) {
                        useWorldSpawn = true;
                    }
                }

                if (useWorldSpawn) {
                    respawnLevel = player.f_8924_.m_129783_();
                    spawnPos = respawnLevel.m_220360_();
                    spawnAngle = respawnLevel.m_220361_();
                }

                Optional<Vec3> safeSpawn = Player.m_36130_(respawnLevel, spawnPos, spawnAngle, true, true);
                // These three values are set before m_8999_ runs, so the move starts with them
                // rather than with the player's earlier ones.
                player.m_20256_(Vec3.f_82478_);
                player.f_19789_ = 0.0F;
                player.f_19864_ = true;
                if (safeSpawn.isPresent()) {
                    Vec3 spawnVec = safeSpawn.get();
                    player.m_8999_(respawnLevel, spawnVec.m_7096_(), spawnVec.m_7098_(), spawnVec.m_7094_(), spawnAngle, player.m_146909_());
                }
                else {
                    // If no safe position is found, the player goes to the centre of the world
                    // spawn block of m_129783_(): x and z plus 0.5.
                    respawnLevel = player.f_8924_.m_129783_();
                    spawnPos = respawnLevel.m_220360_();
                    // A world spawn block at (10, 64, -3) puts the player at (10.5, 64, -2.5). The
                    // angle used is whichever spawnAngle was chosen above.
                    player.m_8999_(respawnLevel, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, spawnAngle, player.m_146909_());
                }

                player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                // Created from player.m_9236_() after m_8999_, so the bolt goes into the level the
                // player is in once moved, at their coordinates there.
                LightningBolt lightning = EntityType.f_20465_.m_20615_(player.m_9236_());
                if(lightning != null) {
                    lightning.m_20874_(true);
                    lightning.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                    player.m_9236_().m_7967_(lightning);
                }
                player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.divine_recall").m_130940_(ChatFormatting.GOLD)));
            }

        });
        context.setPacketHandled(true);
    }
}
