/*
 * Replaces the food bar with fruit icons and enforces which foods a player may eat once the
 * ambrosial arbor has been consumed. At login, a server player whose consumption capability count
 * is exactly 7 is sent an AmbrosialArborSyncPacket(true). The client renderer draws its own row
 * only while ClientResourceData.getAmbrosialArborStatus() is true. The use-item handler cancels a
 * use before it starts and tells the player why with a sound and an action-bar message. Its two
 * fruit rules make the ambrosial arbor and the forbidden fruit mutually exclusive, whichever was
 * eaten first.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class AmbrosialArborEvents {

    /**
     * Sprite sheet of 9x9 cells read at u = 0 (full fruit), 9 (half fruit) and 18 (background).
     */
    public static final ResourceLocation DIVINE_FRUIT = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven","textures/gui/divine_fruit.png");

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void burdenRenderer(RenderGuiOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();

        // Only the food overlay is intercepted; every other overlay renders normally.
        if (event.getOverlay().equals(VanillaGuiOverlay.FOOD_LEVEL.type())) {
            Player player = mc.f_91074_;
            // The player is read before this check, but it is not used until the check passes.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;
            if (player.m_7500_() || player.m_5833_()) return;

            if (ClientResourceData.getAmbrosialArborStatus()) {
                // Cancelling the Pre event stops the vanilla food icons, so only the fruits below
                // are drawn in that slot.
                event.setCanceled(true);

                int width = event.getWindow().m_85445_();
                int height = event.getWindow().m_85446_();
                // The row is anchored 91 pixels right of screen centre and drawn leftwards from
                // there.
                int left = width / 2 + 91;
                // The current rightHeight is taken as this row's offset, then bumped by 10 so
                // later right-side overlays stack above the fruits.
                int top = height - ((ForgeGui)mc.f_91065_).rightHeight;
                ((ForgeGui)mc.f_91065_).rightHeight += 10;

                FoodData stats = player.m_36324_();
                int level = stats.m_38702_();
                GuiGraphics guiGraphics = event.getGuiGraphics();

                for (int i = 0; i < 10; ++i) {
                    // Each icon covers two food points. Example with level 7: i = 0..2 give idx 1,
                    // 3, 5, which are below 7, so those are full; i = 3 gives idx 7, which equals
                    // the level, so it is half; i of 4 or more shows only the background.
                    int idx = i * 2 + 1;
                    // i = 0 sits at left - 9, and each later icon is 8 pixels further left, so
                    // neighbours overlap by one pixel.
                    int x = left - i * 8 - 9;
                    int y = top;

                    // The shake applies when m_38722_ is at or below zero and the m_93079_ counter
                    // is divisible by level * 3 + 1. At level 0 the divisor is 1, so every frame
                    // qualifies. The offset is m_188503_(3) - 1.
                    if (stats.m_38722_() <= 0.0F && mc.f_91065_.m_93079_() % (level * 3 + 1) == 0) {
                        y = top + (mc.f_91073_.f_46441_.m_188503_(3) - 1);
                    }

                    // Render background fruit (empty)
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
    public static void guiSync(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are checked. A count other than 7 sends nothing, so this handler
        // never clears the client status.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(consumptionCount -> {
            if (consumptionCount.getCount() == 7) {
                ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(true), player);
            }
        });
    }

    @SubscribeEvent
    public static void ambrosialArborRestriction(LivingEntityUseItemEvent.Start event) {
        // The handler does nothing when the level's m_5776_ is true. The feedback further down is
        // sent only through ServerPlayer.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Player player) {
            Item item = event.getItem().m_41720_();

            // Items passing m_41472_ face the golden-food rule once the arbor is consumed. Before
            // that, they face the rule that blocks the arbor itself after the forbidden fruit.
            // Other items reach only the forbidden-fruit check in the else branch.
            if (item.m_41472_()) {
                if (ModUtils.hasConsumedAmbrosialArbor(player)) {
                    // Any item is allowed if it is in GOLDEN_FOOD or isAlsoGolden accepts it.
                    // Everything else is blocked.
                    if (!ModUtils.GOLDEN_FOOD.contains(item) && !ModUtils.isAlsoGolden(item)) {
                        event.setCanceled(true);
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4f, 1f);
                            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.golden_food_restriction").m_130940_(ChatFormatting.GOLD)));
                        }
                    }
                }else {
                    // The arbor is refused once the forbidden fruit has been eaten.
                    if (EnigmaticItems.FORBIDDEN_FRUIT.haveConsumedFruit(player) && (ModItems.AMBROSIAL_ARBOR.get()).equals(item)) {
                        event.setCanceled(true);
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1f, 1f);
                            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.cancel_ambrosial_arbor").m_130940_(ChatFormatting.RED)));
                        }
                    }
                }
            }else {
                // The reverse rule: the forbidden fruit is refused once the arbor has been
                // consumed.
                if (EnigmaticItems.FORBIDDEN_FRUIT.equals(item) && ModUtils.hasConsumedAmbrosialArbor(player)) {
                    event.setCanceled(true);
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4f, 1f);
                        serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.cancel_forbidden_fruit").m_130940_(ChatFormatting.GOLD)));
                    }
                }
            }
        }
    }

}
