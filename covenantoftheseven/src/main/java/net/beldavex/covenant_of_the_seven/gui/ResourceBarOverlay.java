/*
 * Draws one resource bar at Iron's Spellbooks' mana bar position, using that mod's anchor, offset
 * and text-visibility client configs. Wearing only the Enigmatic cursed ring shows life points
 * from `ClientResourceData`. Wearing only the virtue ring shows aura, with texture and colour
 * tiers by amount. Any other combination shows Iron's mana against the `MAX_MANA` attribute.
 * `shouldShowManaBar` gates `render`, and either ring worn alone forces the bar visible regardless
 * of the mana-bar config. The static `TEXTURE` and `TEXT_COLOR` are assigned in `render` before
 * they are used to draw.
 */
package net.beldavex.covenant_of_the_seven.gui;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.config.ClientConfigs;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;
import io.redspace.ironsspellbooks.item.CastingItem;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.config.ClientConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import wayoftime.bloodmagic.common.item.BloodMagicItems;

public class ResourceBarOverlay implements IGuiOverlay {

    public static final ResourceBarOverlay instance = new ResourceBarOverlay();

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (Minecraft.m_91087_().f_91066_.f_92062_
                || (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_5833_()))
            return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (!shouldShowManaBar(player)) {
            return;
        }

        boolean hasCursedRing = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        boolean hasBlessedRing = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());

        int maxMana;
        int mana;

        // Wearing both rings falls through to the plain mana branch, as does wearing neither.
        if (hasCursedRing && !hasBlessedRing) {
            TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/bloodbar.png");
            // Uses the chat colour's RGB value when it exists, otherwise the literal fallback.
            TEXT_COLOR = ChatFormatting.RED.m_126665_() != null ? ChatFormatting.RED.m_126665_() : 0xFF5555;
            maxMana = ClientResourceData.getMaxLP();
            mana = ClientResourceData.getCurrentLP();
        } else if (hasBlessedRing && !hasCursedRing) {
            maxMana = 2000000;
            mana = ClientResourceData.getCurrentAura();
            // The first threshold the value is below picks the tier. For example, 650000 fails
            // <200000 and <500000 but passes <800000, giving aurabar_low. Negative values get the
            // lowest tier, and 2000000 or more gets aurabar_creational.
            if (mana < 200000) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_lowest.png");
                TEXT_COLOR = 0x8B3701;
            } else if (mana < 500000) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_lower.png");
                TEXT_COLOR = 0x8B6701;
            } else if (mana < 800000) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_low.png");
                TEXT_COLOR = 0x828B01;
            } else if (mana < 1200000) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_normal.png");
                TEXT_COLOR = 0x5E8B01;
            } else if (mana < 2000000) {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_high.png");
                TEXT_COLOR = 0x338B01;
            } else {
                TEXTURE = ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "textures/gui/aurabar_creational.png");
                TEXT_COLOR = 0x018B52;
            }
        } else {
            TEXTURE = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "textures/gui/icons.png");
            TEXT_COLOR = ChatFormatting.AQUA.m_126665_() != null ? ChatFormatting.AQUA.m_126665_() : 0x55FFFF;
            maxMana = (int) player.m_21133_(AttributeRegistry.MAX_MANA.get());
            mana = ClientMagicData.getPlayerMana();
        }

        int configOffsetY = ClientConfigs.MANA_BAR_Y_OFFSET.get();
        int configOffsetX = ClientConfigs.MANA_BAR_X_OFFSET.get();
        ManaBarOverlay.Anchor anchor = ClientConfigs.MANA_BAR_ANCHOR.get();
        // With the XP anchor the bar is skipped whenever that player value is positive, so it
        // never shares the XP bar's space.
        if (anchor == ManaBarOverlay.Anchor.XP && player.m_108634_() > 0) {
            return;
        }

        int barX = ModUtils.getBarX(anchor, screenWidth) + configOffsetX;
        // The Y offset is subtracted, so a positive config value moves the bar up.
        int barY = ModUtils.getBarY(anchor, screenHeight, gui) - configOffsetY;


        // The XP anchor uses a narrower image cut from sprite origin (68,40). Other anchors start
        // at (0,0). Each fill sprite lies `IMAGE_HEIGHT` below its frame.
        int imageWidth = anchor == ManaBarOverlay.Anchor.XP ? ModUtils.XP_IMAGE_WIDTH : ModUtils.DEFAULT_IMAGE_WIDTH;
        int spriteX = anchor == ManaBarOverlay.Anchor.XP ? 68 : 0;
        int spriteY = anchor == ManaBarOverlay.Anchor.XP ? 40 : 0;

        guiGraphics.m_280163_(TEXTURE, barX, barY, spriteX, spriteY, imageWidth, ModUtils.IMAGE_HEIGHT, 256, 256);
        // The fill is proportional and capped at full. For example, 500000 aura of 2000000 fills a
        // quarter of `imageWidth`.
        guiGraphics.m_280218_(TEXTURE, barX, barY, spriteX, spriteY + ModUtils.IMAGE_HEIGHT,
                (int) (imageWidth * Math.min((double) mana / maxMana, 1.0)), ModUtils.IMAGE_HEIGHT);

        String manaFraction;
        String negativeSign = "-";

        if (hasCursedRing && !hasBlessedRing) {
            // Exact life points appear only while a divination or seer sigil is worn as a curio.
            // Otherwise the §k…§r formatting codes render seven scrambled glyphs.
            if (SuperpositionHandler.hasCurio(player, BloodMagicItems.DIVINATION_SIGIL.get()) || SuperpositionHandler.hasCurio(player,BloodMagicItems.SEER_SIGIL.get())) manaFraction = mana + "/" + maxMana;
            else manaFraction = "§k0000000§r";
        } else if (hasBlessedRing && !hasCursedRing) {
            manaFraction = String.valueOf(mana);
        } else {
            manaFraction = mana + "/" + maxMana;
        }

        var font = Minecraft.m_91087_().f_91062_;

        int textWidth;
        if (mana < 0) textWidth = font.m_92895_(manaFraction) + font.m_92895_(negativeSign);
        else textWidth = font.m_92895_(manaFraction);

        // This centres the text over the image, then adds the config offset. For example, a
        // 40-pixel string on a 100-pixel image would start 30 pixels in.
        int textX = ClientConfigs.MANA_TEXT_X_OFFSET.get() + barX + (imageWidth - textWidth) / 2;
        // The text sits 3 pixels below the bar top for the XP anchor and 11 pixels below for the
        // others, plus 1.
        int textY = ClientConfigs.MANA_TEXT_Y_OFFSET.get() + barY + (anchor == ManaBarOverlay.Anchor.XP ? 3 : 11) + 1;

        // Only the text respects the visibility setting; the bar itself was already drawn.
        if (ClientConfigs.MANA_BAR_TEXT_VISIBLE.get()) {
            guiGraphics.m_280488_(Minecraft.m_91087_().f_91062_, manaFraction, textX, textY, TEXT_COLOR);
        }
    }

    /**
     * Returns true for either ring worn alone before reading any config, so disabling the mana bar
     * never hides the life or aura bar.
     */
    public static boolean shouldShowManaBar(Player player) {
        boolean hasCursedRing = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        boolean hasBlessedRing = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());

        if (hasCursedRing && !hasBlessedRing) {
            return true;
        }
        if (hasBlessedRing && !hasCursedRing) {
            return true;
        }

        if (ClientConfig.DISABLE_MANA_BAR.get()) {
            return false;
        }

        ManaBarOverlay.Display display = ClientConfigs.MANA_BAR_DISPLAY.get();
        // The first player check must fail and Display must not be Never. Always then shows the
        // bar. Otherwise it shows when the player's item check finds a `CastingItem` or a spell
        // container that need not be equipped, or when client mana is below the `MAX_MANA`
        // attribute.
        return !player.m_5833_() && display != ManaBarOverlay.Display.Never && (display == ManaBarOverlay.Display.Always || player.m_21093_(itemStack -> itemStack.m_41720_() instanceof CastingItem || ISpellContainer.isSpellContainer(itemStack) && !ISpellContainer.get(itemStack).mustEquip()) || ClientMagicData.getPlayerMana() < player.m_21133_(AttributeRegistry.MAX_MANA.get()));
    }

    /**
     * `TEXTURE` is public and reassigned on every drawn frame, so it holds whichever texture was
     * picked last.
     */
    public static ResourceLocation TEXTURE;
    static int TEXT_COLOR;

}
