/*
 * Adjusts Iron's Spellbooks tooltips on the client so spells show an LP or aura cost instead of
 * mana when exactly one of two rings is worn. Two RETURN injections copy the list the original
 * method built, edit the copy and set it as the new return value, so the original list is not
 * modified. The active spell tooltip gets its cost line appended at the end. The scroll tooltip
 * places it after the cooldown line or before the school line. Wearing both rings or neither
 * leaves the copied lines as they were.
 */
package net.beldavex.covenant_of_the_seven.mixin.irons_spellbooks;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.ArrayList;
import java.util.List;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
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
     * cancellable = true is required because setReturnValue replaces the returned list. The
     * handler parameters mirror formatActiveSpellTooltip's, followed by the callback.
     */
    @Inject(
            method = "formatActiveSpellTooltip",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void modifyActiveSpellTooltip(ItemStack itemStack,
                                                 SpellData spellData,
                                                 CastSource castSource,
                                                 LocalPlayer localPlayer,
                                                 CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Copying into an ArrayList gives a list that removeIf and add can change, even if the
        // returned one is fixed-size or read-only.
        List<MutableComponent> lines = new ArrayList<>(cir.getReturnValue());
        AbstractSpell spell = spellData.getSpell();
        // The level passed to the cost helpers is the one getLevelFor returns for this player, the
        // same level the spell wheel overlay shows.
        int spellLevel = spell.getLevelFor(spellData.getLevel(), localPlayer);

        boolean hasCursedRing = SuperpositionHandler.hasCurio(localPlayer, EnigmaticItems.CURSED_RING);
        boolean hasBlessedRing = SuperpositionHandler.hasCurio(localPlayer, ModItems.VIRTUE_RING.get());

        // Matching is done on each line's rendered text, so only lines whose displayed words
        // contain Mana Cost or Mana/s are dropped. The new cost line then goes last.
        if (hasCursedRing && !hasBlessedRing) {
            // Supprimer le cout en mana/s
            lines.removeIf(line -> line.getString().contains("Mana Cost") || line.getString().contains("Mana/s"));

            // Add the cost in LP
            String playerBlasphemy = ModUtils.getBlasphemy(localPlayer);
            int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
            lines.add(Component.m_237110_("tooltip.covenant_of_the_seven.lp_cost", cost).m_130940_(ChatFormatting.DARK_RED));

        } else if (hasBlessedRing && !hasCursedRing) {
            // Supprimer le cout en mana/s
            lines.removeIf(line -> line.getString().contains("Mana Cost") || line.getString().contains("Mana/s"));

            // Add the cost in Aura
            int cost = ModUtils.getAuraCost(spell, spellLevel);
            lines.add(Component.m_237110_("tooltip.covenant_of_the_seven.aura_cost", cost).m_130940_(ChatFormatting.DARK_GREEN));
        }

        // This runs in every case; with both rings or neither, the copy holds the same lines as
        // the original.
        cir.setReturnValue(lines);
    }

    @Inject(
            method = "formatScrollTooltip",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void modifyScrollTooltip(ItemStack itemStack,
                                            Player player,
                                            CallbackInfoReturnable<List<Component>> cir) {
        List<Component> lines = new ArrayList<>(cir.getReturnValue());
        boolean hasCursedRing = SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        boolean hasBlessedRing = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());

        // Mana lines are removed before the scroll check. A stack that is not a Scroll spell
        // container, or that holds no spells, ends with the mana lines gone and nothing added.
        if (hasCursedRing && !hasBlessedRing) {
            // Supprimer le cout en mana/s
            lines.removeIf((component) -> {
                String lineText = component.getString();
                return lineText.contains("Mana Cost") || lineText.contains("Mana/s");
            });

            if (itemStack.m_41720_() instanceof Scroll && ISpellContainer.isSpellContainer(itemStack)) {
                ISpellContainer spellList = ISpellContainer.get(itemStack);
                if (!spellList.isEmpty()) {
                    // Only the first spell in the container is costed.
                    SpellData spellData = spellList.getSpellAtIndex(0);
                    AbstractSpell spell = spellData.getSpell();
                    int spellLevel = spell.getLevelFor(spellData.getLevel(), player);

                    // Add the cost in LP
                    String playerBlasphemy = ModUtils.getBlasphemy(player);
                    int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
                    MutableComponent lpCostComponent = Component.m_237110_("tooltip.covenant_of_the_seven.lp_cost", cost)
                            .m_130940_(ChatFormatting.DARK_RED);

                    // The search first looks for a line containing Cooldown and inserts right
                    // after it. For example, lines name, level, Cooldown 5s, school give index 3,
                    // so the cost sits between the cooldown and school lines.
                    int insertIndex = -1;
                    for (int i = 0; i < lines.size(); i++) {
                        String lineText = lines.get(i).getString();
                        if (lineText.contains("Cooldown")) {
                            insertIndex = i + 1;
                            break;
                        }
                    }

                    // Without a cooldown line, the index of the line equal to the school's display
                    // name is used, so the cost goes before that line and pushes it down. For
                    // example, a school line at index 2 puts the cost at 2 and moves the school to
                    // 3.
                    if (insertIndex == -1) {
                        for (int i = 0; i < lines.size(); i++) {
                            if (lines.get(i).getString().equals(spell.getSchoolType().getDisplayName().getString())) {
                                insertIndex = i;
                                break;
                            }
                        }
                    }

                    // If neither line is found, the cost goes at the end of the tooltip.
                    if (insertIndex != -1) {
                        lines.add(insertIndex, lpCostComponent);
                    } else {
                        lines.add(lpCostComponent);
                    }
                }
            }
        } else if (hasBlessedRing && !hasCursedRing) {
            // Supprimer le cout en mana/s
            lines.removeIf((component) -> {
                String lineText = component.getString();
                return lineText.contains("Mana Cost") || lineText.contains("Mana/s");
            });

            // The aura branch repeats the LP branch's scroll lookup and placement. Only the key,
            // the cost helper (which takes no blasphemy value) and the dark green color differ.
            if (itemStack.m_41720_() instanceof Scroll && ISpellContainer.isSpellContainer(itemStack)) {
                ISpellContainer spellList = ISpellContainer.get(itemStack);
                if (!spellList.isEmpty()) {
                    SpellData spellData = spellList.getSpellAtIndex(0);
                    AbstractSpell spell = spellData.getSpell();
                    int spellLevel = spell.getLevelFor(spellData.getLevel(), player);

                    // add the cost in Aura
                    int cost = ModUtils.getAuraCost(spell, spellLevel);
                    MutableComponent auraCostComponent = Component.m_237110_("tooltip.covenant_of_the_seven.aura_cost", cost)
                            .m_130940_(ChatFormatting.DARK_GREEN);

                    // insert after the Cooldown line, or before the spell school line

                    int insertIndex = -1;
                    for (int i = 0; i < lines.size(); i++) {
                        String lineText = lines.get(i).getString();
                        if (lineText.contains("Cooldown")) {
                            insertIndex = i + 1;  // juste après la ligne Cooldown
                            break;
                        }
                    }

                    if (insertIndex == -1) {
                        for (int i = 0; i < lines.size(); i++) {
                            if (lines.get(i).getString().equals(spell.getSchoolType().getDisplayName().getString())) {
                                insertIndex = i;
                                break;
                            }
                        }
                    }

                    if (insertIndex != -1) {
                        lines.add(insertIndex, auraCostComponent);
                    } else {
                        lines.add(auraCostComponent);
                    }
                }
            }
        }

        // As in the active spell handler, the copy is returned even when neither ring condition
        // matched.
        cir.setReturnValue(lines);
    }


}
