/*
 * Handles a client request to toggle the medallion on the server; the packet carries no data. The
 * sender must wear the inversion or consecration curio, and neither item may be on cooldown. The
 * MEDALLION_STATUS capability is then flipped, a charged sound matching the new state plays, and
 * the new value goes back to the client in a MedallionStatusSyncPacket.
 */
package net.beldavex.covenant_of_the_seven.network;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticSounds;

import java.util.function.Supplier;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class MedallionKeyPacket {

    public MedallionKeyPacket() {
    }

    public MedallionKeyPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // Both cooldowns are checked here and both are set below, so toggling with either
            // medallion locks out the other as well.
            if((SuperpositionHandler.hasCurio(player, ModItems.INVERSION.get())
                    || SuperpositionHandler.hasCurio(player, ModItems.CONSECRATION.get()))
                    && !player.m_36335_().m_41519_(ModItems.INVERSION.get())
                    && !player.m_36335_().m_41519_(ModItems.CONSECRATION.get())) {

                player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(medallionStatus -> {
                    boolean activeStatus = medallionStatus.getMedallionStatus();
                    player.m_9236_().m_5594_(null, player.m_20183_(), activeStatus ?
                            EnigmaticSounds.CHARGED_OFF : EnigmaticSounds.CHARGED_ON, SoundSource.PLAYERS,
                            1F, 1F);
                    medallionStatus.setMedallionStatus(!activeStatus);
                    ModMessages.sendToPlayer(new MedallionStatusSyncPacket(!activeStatus), player);
                });

                // 20 * 30 = 600 is passed for each item. This runs even when the capability is
                // absent and nothing was toggled.
                player.m_36335_().m_41524_(ModItems.INVERSION.get(), 20 * 30);
                player.m_36335_().m_41524_(ModItems.CONSECRATION.get(), 20 * 30);
            }
        });
        context.setPacketHandled(true);
    }
}
