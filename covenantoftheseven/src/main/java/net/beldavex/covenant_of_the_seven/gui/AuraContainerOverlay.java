/*
 * Draws client HUD bars for stored resources, starting from what the crosshair hits. When it hits
 * a Nature's Aura nature altar while the player wears either eye curio, or an RF converter,
 * `render` draws that block's stored/max fill bar with the block's item icon. Otherwise, if the
 * virtue ring is not worn and an eye curio is, it draws the aura value from `ClientResourceData`
 * at the same spot. With the improved eye it also stacks the effect icons read by reflection from
 * Nature's Aura's `ClientEvents`. `TEXTURE` and `TEXT_COLOR` are static fields that each branch
 * overwrites right before it draws.
 */
package net.beldavex.covenant_of_the_seven.gui;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import de.ellpeck.naturesaura.Helper;
import de.ellpeck.naturesaura.ModConfig;
import de.ellpeck.naturesaura.blocks.ModBlocks;
import de.ellpeck.naturesaura.blocks.tiles.BlockEntityNatureAltar;
import de.ellpeck.naturesaura.blocks.tiles.BlockEntityRFConverter;
import de.ellpeck.naturesaura.events.ClientEvents;
import de.ellpeck.naturesaura.items.ModItems;

import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import wayoftime.bloodmagic.common.item.BloodMagicItems;
import wayoftime.bloodmagic.common.tile.TileAltar;
import wayoftime.bloodmagic.common.tile.TileIncenseAltar;

@OnlyIn(Dist.CLIENT)
public class AuraContainerOverlay implements IGuiOverlay {

    public static final AuraContainerOverlay instance = new AuraContainerOverlay();
    /**
     * Mutable shared state: every drawing branch in `render` assigns both fields first, so a value
     * never carries over between frames in a way that matters.
     */
    static ResourceLocation TEXTURE;
    static int TEXT_COLOR;
    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        LocalPlayer player = mc.f_91074_;
        Font font = mc.f_91062_;
        ManaBarOverlay.Anchor anchor = ManaBarOverlay.Anchor.Center;
        int barX = ModUtils.getBarX(anchor, screenWidth);
        // Uses the Center anchor with no config offsets, then shifts 40 pixels up so this bar sits
        // above a centre-anchored mana bar.
        int barY = ModUtils.getBarY(anchor, screenHeight, gui) - 40;
        boolean hasEye = SuperpositionHandler.hasCurio(player, ModItems.EYE);
        boolean hasOcular = SuperpositionHandler.hasCurio(player, ModItems.EYE_IMPROVED);
        // `isRendering` records that a block bar was drawn, which suppresses the general aura bar
        // at the same position. `cancelOcular` marks a Blood Magic altar target, which can hide
        // the effect icons.
        boolean isRendering = false;
        boolean cancelOcular = false;
        if (mc.f_91077_ instanceof BlockHitResult blockHitResult) {
            var pos = blockHitResult.m_82425_();
            assert mc.f_91073_ != null;
            var tile = mc.f_91073_.m_7702_(pos);
            if (tile != null) {
                // The eye requirement applies only to the nature altar; the RF converter bar shows
                // with no curio at all.
                if (tile instanceof BlockEntityNatureAltar altar && (hasEye || hasOcular)) {
                    TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/natural_altar_revamped.png");
                    TEXT_COLOR = 6195969;
                    int storedAura = altar.getAuraContainer().getStoredAura();
                    int maxAura = altar.getAuraContainer().getMaxAura();
                    String containerFraction = storedAura + "/" + maxAura;
                    int textWidth = font.m_92895_(containerFraction);
                    int textX = barX + (ModUtils.DEFAULT_IMAGE_WIDTH - textWidth) / 2;
                    int textY = barY + 11 + 3;
                    guiGraphics.m_280163_(TEXTURE, barX, barY, 0.0F, 0.0F, ModUtils.DEFAULT_IMAGE_WIDTH, ModUtils.IMAGE_HEIGHT, 256, 256);
                    // The fill width is the full image width times stored/max, capped at 1. For
                    // 5000/10000 the fill covers half the width. With max 0 and stored 0 the
                    // double ratio is NaN, and the int cast yields width 0.
                    guiGraphics.m_280218_(TEXTURE, barX, barY, 0, ModUtils.IMAGE_HEIGHT, (int) (ModUtils.DEFAULT_IMAGE_WIDTH * Math.min((double) storedAura / maxAura, 1.0)), ModUtils.IMAGE_HEIGHT);
                    guiGraphics.m_280488_(mc.f_91062_, containerFraction, textX, textY, TEXT_COLOR);
                    // The icon is placed 41 pixels right of and 11 pixels above the bar's corner.
                    // The RF converter icon sits 2 pixels higher.
                    Helper.renderItemInGui(guiGraphics, new ItemStack(ModBlocks.NATURE_ALTAR.m_5456_()),barX + 41, barY - 11, 1);
                    isRendering = true;
                }else if (tile instanceof BlockEntityRFConverter converter) {
                    TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/rf_converter_revamped.png");
                    TEXT_COLOR = 16733525;
                    int energyStored = converter.storage.getEnergyStored();
                    int maxEnergy = converter.storage.getMaxEnergyStored();
                    String containerFraction = energyStored + "/" + maxEnergy;
                    int textWidth = font.m_92895_(containerFraction);
                    int textX = barX + (ModUtils.DEFAULT_IMAGE_WIDTH - textWidth) / 2;
                    int textY = barY + 11 + 3;
                    guiGraphics.m_280163_(TEXTURE, barX, barY, 0.0F, 0.0F, ModUtils.DEFAULT_IMAGE_WIDTH, ModUtils.IMAGE_HEIGHT, 256, 256);
                    guiGraphics.m_280218_(TEXTURE, barX, barY, 0, ModUtils.IMAGE_HEIGHT, (int) (ModUtils.DEFAULT_IMAGE_WIDTH * Math.min((double) energyStored / maxEnergy, 1.0)), ModUtils.IMAGE_HEIGHT);
                    guiGraphics.m_280488_(mc.f_91062_, containerFraction, textX, textY, TEXT_COLOR);
                    Helper.renderItemInGui(guiGraphics, new ItemStack(ModBlocks.RF_CONVERTER.m_5456_()),barX + 41, barY - 11 - 2, 1);
                    isRendering = true;
                } else if (tile instanceof TileAltar || tile instanceof TileIncenseAltar) {
                    cancelOcular = true;
                }
            }
        }
        // `ResourceBarOverlay` shows the aura bar itself when the virtue ring is worn alone, so
        // this whole section is skipped while the ring is worn.
        if (!SuperpositionHandler.hasCurio(player, net.beldavex.covenant_of_the_seven.item.ModItems.VIRTUE_RING.get())) {

            // Block-specific bars take priority; both kinds use the same `barX`/`barY`, so drawing
            // both would overlap.
            if ((hasEye || hasOcular) && !isRendering) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/natural_altar_revamped.png");
                TEXT_COLOR = 6195969;
                String negativeSign = "-";
                // Fixed ceiling used only for the fill ratio; the text shows the raw number
                // without a max.
                int maxAura = 2000000;
                int currentAura = ClientResourceData.getCurrentAura();

                // Without the improved eye the value is clamped into 0..2000000. With it the raw
                // value is shown, negatives and overflow included.
                if (!hasOcular && currentAura < 0) currentAura = 0;
                else if (!hasOcular && currentAura > maxAura) currentAura = maxAura;
                String containerFraction = String.valueOf(currentAura);
                int textWidth;
                // For a negative value like "-1500", this measures "1500" and "-" separately and
                // sums them to centre the text.
                if (currentAura<0) textWidth = font.m_92895_(containerFraction.substring(1)) + font.m_92895_(negativeSign);
                else textWidth = font.m_92895_(containerFraction);
                int textX = barX + (ModUtils.DEFAULT_IMAGE_WIDTH - textWidth) / 2;
                // The text sits 2 pixels higher than in the block bars (offset 12 instead of 14).
                int textY = barY + 11 + 1;
                guiGraphics.m_280163_(TEXTURE, barX, barY, 0.0F, 0.0F, ModUtils.DEFAULT_IMAGE_WIDTH, ModUtils.IMAGE_HEIGHT, 256, 256);
                guiGraphics.m_280218_(TEXTURE, barX, barY, 0, ModUtils.IMAGE_HEIGHT, (int) (ModUtils.DEFAULT_IMAGE_WIDTH * Math.min((double) currentAura / maxAura, 1.0)), ModUtils.IMAGE_HEIGHT);
                guiGraphics.m_280488_(mc.f_91062_, containerFraction, textX, textY, TEXT_COLOR);

                if (hasOcular) {
                    // The icons are hidden only when the target is a Blood Magic altar or incense
                    // altar and a divination or seer sigil is held in the checked hand slot or
                    // worn as a curio. Either condition alone keeps them shown.
                    if (!(cancelOcular && (player.m_21205_().m_150930_(BloodMagicItems.DIVINATION_SIGIL.get()) || player.m_21205_().m_150930_(BloodMagicItems.SEER_SIGIL.get())|| SuperpositionHandler.hasCurio(player, BloodMagicItems.DIVINATION_SIGIL.get()) || SuperpositionHandler.hasCurio(player, BloodMagicItems.SEER_SIGIL.get())))) {
                        int conf = ModConfig.instance.auraBarLocation.get();
                        // Parity picks the column and being under 2 picks the row, the others counted
                        // from the right and bottom edges: 0 → (10,10), 1 → (width-22,10), 2 →
                        // (10,height-60), 3 → (width-22,height-60).
                        int stackX = conf % 2 == 0 ? 10 : screenWidth - 22;
                        int stackY = conf < 2 ? 10 : screenHeight - 60;

                        // Each entry draws one 16-pixel icon and the next goes 16 pixels lower, so
                        // the icons form a column starting at the configured corner.
                        for (Tuple<ItemStack, Boolean> effect : getShowingEffects().values()) {
                            ItemStack itemStack = effect.m_14418_();
                            Helper.renderItemInGui(guiGraphics, itemStack, stackX, stackY, 1);
                            if (effect.m_14419_()) {
                                // Depth testing is off for this draw so the overlay marker from
                                // `ClientEvents.OVERLAYS` (u=240) paints over the item icon just
                                // drawn. It is switched back on at once for later rendering.
                                RenderSystem.disableDepthTest();
                                guiGraphics.m_280163_(ClientEvents.OVERLAYS, stackX, stackY, 240.0F, 0.0F, 16, 16, 256, 256);
                                RenderSystem.enableDepthTest();
                            }

                            stackY += 16;
                        }
                    }
                }
            }
        }
    }

    // Reads Nature's Aura's private map of currently shown effects
    private static Map<ResourceLocation, Tuple<ItemStack, Boolean>> getShowingEffects() {
        // Any reflection failure (class or field not found, access denied, wrong type) yields a
        // new empty map, so the caller's loop simply draws no icons.
        try {
            Class<?> clientEventsClass = Class.forName("de.ellpeck.naturesaura.events.ClientEvents");
            Field field = clientEventsClass.getDeclaredField("SHOWING_EFFECTS");
            field.setAccessible(true);
            // A static field is read with a null receiver. The result is the map object itself,
            // iterated directly by the caller.
            return (Map<ResourceLocation, Tuple<ItemStack, Boolean>>) field.get(null);
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
