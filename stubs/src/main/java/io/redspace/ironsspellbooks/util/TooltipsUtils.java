// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.util.TooltipsUtils: holds only the members this mod calls.
package io.redspace.ironsspellbooks.util;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Spell tooltip lines. Both format methods are mixin targets of the mod (injected at RETURN): keep their
 * descriptors. Lines: "Level N", the mana line ("Mana Cost: N", or "N Mana/s" for continuous spells),
 * "Cooldown: Ns", and for scrolls the school's display name.
 */
public class TooltipsUtils {

    /** Lines for the spell selected on a casting item. */
    public static List<MutableComponent> formatActiveSpellTooltip(ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player) {
        AbstractSpell spell = spellData.getSpell();
        int level = spell.getLevelFor(spellData.getLevel(), player);
        List<MutableComponent> lines = new ArrayList<>();
        lines.add(spell.getDisplayName().m_130940_(ChatFormatting.WHITE));
        lines.addAll(spellLines(spell, level));
        return lines;
    }

    /** Lines for a scroll (or any spell container): its first spell, then the school name. */
    public static List<Component> formatScrollTooltip(ItemStack stack, Player player) {
        List<Component> lines = new ArrayList<>();
        if (!ISpellContainer.isSpellContainer(stack)) {
            return lines;
        }
        ISpellContainer container = ISpellContainer.get(stack);
        if (container.isEmpty()) {
            return lines;
        }
        SpellData spellData = container.getSpellAtIndex(0);
        if (spellData == null) {
            return lines;
        }
        AbstractSpell spell = spellData.getSpell();
        lines.addAll(spellLines(spell, spell.getLevelFor(spellData.getLevel(), player)));
        lines.add(spell.getSchoolType().getDisplayName());
        return lines;
    }

    private static List<MutableComponent> spellLines(AbstractSpell spell, int level) {
        List<MutableComponent> lines = new ArrayList<>();
        lines.add(Component.m_237110_("tooltip.irons_spellbooks.level", level).m_130940_(ChatFormatting.GRAY));
        String manaKey = spell.getCastType() == CastType.CONTINUOUS ? "tooltip.irons_spellbooks.mana_cost_per_second" : "tooltip.irons_spellbooks.mana_cost";
        lines.add(Component.m_237110_(manaKey, spell.getManaCost(level)).m_130940_(ChatFormatting.BLUE));
        lines.add(Component.m_237110_("tooltip.irons_spellbooks.cooldown", Utils.timeFromTicks(spell.getSpellCooldown(), 1)).m_130940_(ChatFormatting.GRAY));
        return lines;
    }
}
