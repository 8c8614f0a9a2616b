/*
 * Rewrites the spell wheel overlay's cost line on the client so it shows LP or aura instead of
 * mana when exactly one of two rings is worn. Two Redirects replace calls inside
 * SpellWheelOverlay.render: one swaps the text component built for the mana cost key, the other
 * swaps the color applied with withStyle. Both read the client player and its ring state on every
 * call. The text handler also reads the overlay's selected slot and spell manager through shadowed
 * fields.
 */
package net.beldavex.covenant_of_the_seven.mixin.irons_spellbooks;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SpellWheelOverlay.class)
public class SpellWheelOverlayMixin {

    /**
     * These fields are shadowed from the overlay so the redirect can tell which spell the wheel
     * has highlighted. A negative selection skips the rewrite.
     */
    @Shadow(remap = false) private int wheelSelection;
    @Shadow(remap = false) private SpellSelectionManager swsm;


    @Redirect(
            method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;", remap = true),
            remap = false
    )
    private MutableComponent modifyManaCostDisplay(String key, Object[] args) {
        // Every matching translatable call in render lands here. Only the mana cost key with at
        // least one argument is changed, because args[0] gets overwritten.
        if ("ui.irons_spellbooks.mana_cost".equals(key) && args.length > 0) {

            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;


            if (swsm != null && wheelSelection >= 0) {
                SpellData selectedSpell = swsm.getSpellData(wheelSelection);
                if (selectedSpell != null) {

                    AbstractSpell spell = selectedSpell.getSpell();
                    // The cost uses the level getLevelFor returns for this player, not the stored
                    // level, matching what the tooltip mixin computes.
                    int spellLevel = spell.getLevelFor(selectedSpell.getLevel(), player);

                    boolean hasCursedRing = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
                    boolean hasBlessedRing = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());

                    // Exactly one ring decides the unit: cursed alone gives LP, virtue alone gives
                    // aura, and both or neither fall through to mana. args is the caller's array
                    // and is changed in place.
                    if (hasCursedRing && !hasBlessedRing) {
                        String playerBlasphemy = ModUtils.getBlasphemy(player);
                        assert player != null;
                        int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
                        args[0] = cost;
                        return Component.m_237110_("ui.covenant_of_the_seven.lp_cost", args);
                    } else if (hasBlessedRing && !hasCursedRing) {
                        assert player != null;
                        int cost = ModUtils.getAuraCost(spell, spellLevel);
                        args[0] = cost;
                        return Component.m_237110_("ui.covenant_of_the_seven.aura_cost", args);
                    } else {
                        // The mana cost is recomputed from the selected spell's adjusted level instead
                        // of keeping the caller's first argument.
                        int cost = spell.getManaCost(spellLevel);
                        args[0] = cost;
                        return Component.m_237110_(key, args);
                    }


                }
            }
        }

        // Any other key, an empty argument array, a null manager, a negative selection or an empty
        // slot keeps the original key and arguments.
        return Component.m_237110_(key, args);
    }

    @Redirect(
            method = "render",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/network/chat/MutableComponent;withStyle(Lnet/minecraft/ChatFormatting;)Lnet/minecraft/network/chat/MutableComponent;",
                    remap = true),
            remap = false
    )
    private MutableComponent modifyManaCostColor(MutableComponent original, ChatFormatting formatting) {
        // Every AQUA withStyle call in render is recolored, not just the cost line; other colors
        // pass through. Dark red goes with LP and dark green with aura, using the same one-ring
        // rule as the text.
        if (formatting == ChatFormatting.AQUA) {
            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;
            boolean hasCursedRing = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
            boolean hasBlessedRing = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());

            if (hasCursedRing && !hasBlessedRing) {
                    return original.m_130940_(ChatFormatting.DARK_RED);
            } else if (hasBlessedRing && !hasCursedRing) {
                return original.m_130940_(ChatFormatting.DARK_GREEN);
            }
        }

        return original.m_130940_(formatting);
    }
}
