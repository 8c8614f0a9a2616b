/*
 * Alters two client tooltip builders after they return: for Cursed Ring wearers, the mana lines
 * are removed and a dark red LP cost line is added. Each injection takes the finished list from
 * the return value, edits it in place and sets it back as the return value. Mana lines are found
 * by their English text, so the removal only works when that rendered text contains "Mana Cost" or
 * "Mana/s".
 */
package net.beldavex.covenant_of_the_seven.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.List;

import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@OnlyIn(Dist.CLIENT)
@Mixin(value = TooltipsUtils.class, remap = false)
public class TooltipsUtilsMixin {

    /**
     * The injection runs at RETURN and is cancellable, which is what allows setReturnValue to
     * replace the result.
     */
    @Inject(method = "formatActiveSpellTooltip",
            at = @At("RETURN"),
            cancellable = true)
    private static void modifyActiveSpellTooltip(ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The returned list is edited in place, so it must be mutable.
        List<MutableComponent> lines = cir.getReturnValue();
        if (ModUtils.hasCursedRing(player)) {
            AbstractSpell spell = spellData.getSpell();
            // The level is resolved for this player instead of taken as stored, so the LP cost
            // matches the level that would be cast.
            int spellLevel = spell.getLevelFor(spellData.getLevel(), player);
            lines.removeIf(line -> line.getString().contains("Mana Cost") || line.getString().contains("Mana/s"));
            String playerBlasphemy = ModUtils.getBlasphemy(player);
            int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
            // For active spells, the LP line is simply appended after the remaining lines.
            lines.add(Component.m_237110_("tooltip.covenant_of_the_seven.lp_cost", cost).m_130940_(ChatFormatting.DARK_RED));
        }
        cir.setReturnValue(lines);
    }

    @Inject(method = "formatScrollTooltip",
            at = @At("RETURN"),
            cancellable = true)
    private static void modifyScrollTooltip(ItemStack stack, LocalPlayer player, CallbackInfoReturnable<List<Component>> cir) {
        List<Component> lines = cir.getReturnValue();
        if (ModUtils.hasCursedRing(player)) {
            lines.removeIf(line -> {
                String lineText = line.getString();
                return lineText.contains("Mana Cost") || lineText.contains("Mana/s");
            });
            // Only scrolls that hold a spell container get an LP line, and only the first spell in
            // that container is costed.
            if (stack.m_41720_() instanceof Scroll && ISpellContainer.isSpellContainer(stack)) {
                ISpellContainer spellList = ISpellContainer.get(stack);
                if (!spellList.isEmpty()) {
                    SpellData spellData = spellList.getSpellAtIndex(0);
                    AbstractSpell spell = spellData.getSpell();
                    int spellLevel = spell.getLevelFor(spellData.getLevel(), player);
                    String playerBlasphemy = ModUtils.getBlasphemy(player);
                    int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
                    MutableComponent lpCostComponent = Component.m_237110_("tooltip.covenant_of_the_seven.lp_cost", cost).m_130940_(ChatFormatting.DARK_RED);
                    // The value -1 means no anchor line has been found yet.
                    int insertIndex = -1;

                    // Place the LP cost after the cooldown line, or before the school line if there is none
                    for (int i = 0; i < lines.size(); i++) {
                        String lineText = lines.get(i).getString();
                        // For example, with lines [name, "Cooldown 5s", school], insertIndex
                        // becomes 2, so the LP line lands right after the cooldown.
                        if (lineText.contains("Cooldown")) {
                            insertIndex = i + 1;
                            break;
                        }
                    }
                    if (insertIndex == -1) {
                        // With no cooldown line, the LP line goes before the line whose text
                        // exactly equals the school's display name. For example, with the school
                        // at index 1, it is inserted at 1.
                        for (int i = 0; i < lines.size(); i++) {
                            if (lines.get(i).getString().equals(spell.getSchoolType().getDisplayName().getString())) {
                                insertIndex = i;
                                break;
                            }
                        }
                    }
                    if (insertIndex != -1) {
                        lines.add(insertIndex, lpCostComponent);
                    } else {
                        // With neither anchor found, the LP line goes at the end.
                        lines.add(lpCostComponent);
                    }
                }
            }
        }
        // The list is set back even when the player has no ring and nothing was changed.
        cir.setReturnValue(lines);
    }
}
