/*
 * Changes the spell wheel overlay's render so that, for Cursed Ring wearers, the selected spell's
 * mana cost label becomes an LP cost label. The aqua styling inside render is also swapped for
 * dark red for them. Both redirects replace calls made inside render, so they receive the
 * arguments render would have passed. They must build and return the component themselves,
 * including when nothing changes.
 */
package net.beldavex.covenant_of_the_seven.mixin;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay;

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
     * Shadowed overlay state: the highlighted wheel slot and the selection manager, read together
     * to find the spell being shown.
     */
    @Shadow(remap = false)
    private int wheelSelection;

    @Shadow(remap = false)
    private SpellSelectionManager swsm;

    /**
     * Every translatable call in render passes through here. Only the mana cost key with at least
     * one argument is rewritten, and any other key is rebuilt exactly as requested.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/Component;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/network/chat/MutableComponent;", remap = true), remap = false)
    private MutableComponent modifyManaCostDisplay(String key, Object[] args) {
        if ("ui.irons_spellbooks.mana_cost".equals(key) && args.length > 0) {
            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;

            // With no manager or a negative slot index, nothing is looked up and the original
            // label is built.
            if (this.swsm != null && this.wheelSelection >= 0) {
                SpellData selectedSpell = this.swsm.getSpellData(this.wheelSelection);
                if (selectedSpell != null) {
                    AbstractSpell spell = selectedSpell.getSpell();
                    int spellLevel = selectedSpell.getLevel();

                    if (!ModUtils.hasCursedRing(player)) {
                        // Without the ring, the label shows the spell's mana cost at its level.
                        int cost = spell.getManaCost(spellLevel);
                        // The argument array from render is overwritten in place, and the new cost
                        // always becomes the first argument.
                        args[0] = cost;
                        return Component.m_237110_(key, args);
                    }
                    String playerBlasphemy = ModUtils.getBlasphemy(player);
                    assert player != null;
                    // The LP cost replaces the first argument under the mod's own key. For
                    // example, a spell whose LP cost is 120 shows 120 where the mana cost stood.
                    int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
                    args[0] = cost;
                    return Component.m_237110_("ui.covenant_of_the_seven.lp_cost", args);
                }
            }
        }
        return Component.m_237110_(key, args);
    }

    /**
     * This redirects every withStyle(ChatFormatting) call in render, so for ring wearers any aqua
     * text drawn there turns dark red, not just the cost.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/MutableComponent;withStyle(Lnet/minecraft/ChatFormatting;)Lnet/minecraft/network/chat/MutableComponent;", remap = true), remap = false)
    private MutableComponent modifyManaCostColor(MutableComponent original, ChatFormatting formatting) {
        if (formatting == ChatFormatting.AQUA) {
            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;

            if (!ModUtils.hasCursedRing(player)) {
                return original.m_130940_(formatting);
            }
            return original.m_130940_(ChatFormatting.DARK_RED);
        }
        // Styles other than aqua are applied unchanged for everyone.
        return original.m_130940_(formatting);
    }
}
