/*
 * Limits what a player may eat around the Ambrosial Arbor and Enigmatic Legacy's Forbidden Fruit,
 * and replaces the vanilla hunger row with fruit icons once the client's Arbor status is set. An
 * Arbor-consumption capability is attached to every Player and copied on PlayerEvent.Clone. At
 * login a count of exactly 7 sends AmbrosialArborSyncPacket(true). The renderer reads
 * ClientResourceData.getAmbrosialArborStatus(). The eating rules check
 * ModUtils.hasConsumedAmbrosialArbor and FORBIDDEN_FRUIT.haveConsumedFruit, and cancel a blocked
 * use with a sound and an action-bar message.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.AmbrosialArborSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class AmbrosialArborEvents {
    /**
     * The sheet is read as three 9x9 cells along its top row: u=0 for a full icon, u=9 for a half
     * icon and u=18 for the background, as picked by the draw calls below.
     */
    public static final ResourceLocation DIVINE_FRUIT = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/divine_fruit.png");

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void burdenRenderer(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the food-level overlay is handled. Cancelling the Pre event stops the vanilla row
        // from drawing, so these icons take its place.
        if (event.getOverlay().equals(VanillaGuiOverlay.FOOD_LEVEL.type())) {
            Player player = mc.f_91074_;
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;
            if (player.m_7500_() || player.m_5833_()) return;
            if (ClientResourceData.getAmbrosialArborStatus()) {
                event.setCanceled(true);

                int width = event.getWindow().m_85445_();
                int height = event.getWindow().m_85446_();
                int left = width / 2 + 91;
                // Reads the shared right-side stack height to place this row, then raises it by 10
                // so overlays drawn afterwards stack above it.
                int top = height - ((ForgeGui) mc.f_91065_).rightHeight;
                ((ForgeGui) mc.f_91065_).rightHeight += 10;
                FoodData stats = player.m_36324_();
                int level = stats.m_38702_();
                GuiGraphics guiGraphics = event.getGuiGraphics();

                for (int i = 0; i < 10; ++i) {
                    // Each of the ten icons stands for two food points, with idx = 2i+1 as icon
                    // i's odd point. At level 7, icons 0–2 (idx 1, 3, 5) are below 7 and draw
                    // full, icon 3 (idx 7) equals 7 and draws half, and icons 4–9 show only the
                    // background.
                    int idx = i * 2 + 1;
                    // Icons run leftwards from left in 8-pixel steps while each is 9 wide, so
                    // neighbours overlap by one pixel.
                    int x = left - i * 8 - 9;
                    int y = top;

                    // Jitter the icons when saturation is depleted
                    if (stats.m_38722_() <= 0.0F && mc.f_91065_.m_93079_() % (level * 3 + 1) == 0) {
                        // The divisor is level*3+1, which never reaches zero for non-negative
                        // levels. At level 0 it is 1, so the jitter applies on every frame; higher
                        // levels jitter less often.
                        y = top + (mc.f_91073_.f_46441_.m_188503_(3) - 1);
                    }

                    // The background is drawn first so the full or half cell drawn next sits on
                    // top of it.
                    guiGraphics.m_280218_(DIVINE_FRUIT, x, y, 18, 0, 9, 9);

                    if (idx < level) {
                        guiGraphics.m_280218_(DIVINE_FRUIT, x, y, 0, 0, 9, 9);
                    } else if (idx == level) {
                        guiGraphics.m_280218_(DIVINE_FRUIT, x, y, 9, 0, 9, 9);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void ambrosialArborRestriction(LivingEntityUseItemEvent.Start event) {
        // The level flag returns early here, and the sound and action-bar packets below are only
        // sent to ServerPlayer instances.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Player player) {
            Item item = event.getItem().m_41720_();

            // Items passing m_41472_ go through the Arbor rules. All other items are checked only
            // against the Forbidden Fruit.
            if (item.m_41472_()) {
                if (ModUtils.hasConsumedAmbrosialArbor(player)) {
                    // Player has consumed the Ambrosial Arbor, can only eat ModUtils.GOLDEN_FOOD or Gold food
                    if (!ModUtils.GOLDEN_FOOD.contains(item) && !ModUtils.isAlsoGolden(item)) {
                        // The use is cancelled whether or not a ServerPlayer is present; only the
                        // feedback depends on the player type.
                        event.setCanceled(true);
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.golden_food_restriction").m_130940_(ChatFormatting.GOLD)));
                        }
                    }
                } else {
                    // Player hasn't consumed Ambrosial Arbor, can't eat it after the Forbidden Fruit
                    if (EnigmaticItems.FORBIDDEN_FRUIT.haveConsumedFruit(player) && ModItems.AMBROSIAL_ARBOR.get().equals(item)) {
                        // Blocks only the Arbor itself, and only after the fruit; before the
                        // fruit, every item in this branch is allowed.
                        event.setCanceled(true);
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.cancel_ambrosial_arbor").m_130940_(ChatFormatting.RED)));
                        }
                    }
                }
            } else {
                // The fruit is checked only in the branch where m_41472_ is false.
                if (EnigmaticItems.FORBIDDEN_FRUIT.equals(item)) {
                    // Forbidden Fruit can never be consumed
                    event.setCanceled(true);
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                        serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.cancel_forbidden_fruit").m_130940_(ChatFormatting.GOLD)));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // A fresh provider is attached to each new Player, including the copy made on respawn,
            // which onPlayerClone then fills.
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "ambrosial_arbor"), new AmbrosialArborConsumptionProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The old player's capabilities are revived so they can be read, then invalidated once the
        // copy is done. If either side lacks the capability, nothing is copied.
        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(oldStore -> {
            event.getEntity().getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(newStore -> {
                newStore.copyFrom(oldStore);
            });
        });

        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        serverPlayer.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(consumptionCount -> {

            // Only a count of exactly 7 sends the status; any other count sends nothing at login.
            if(consumptionCount.getCount() == 7){
                ModMessages.sendToPlayer(
                        new AmbrosialArborSyncPacket(true),
                        serverPlayer
                );
            }
        });
    }
}
