// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.item.CastingItem: holds only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An item (staff, wand) held to cast spells: using it casts the selected spell of the player's spell
 * selection (the spells held in hand) as a spell book does, paying mana.
 */
public class CastingItem extends Item {
    public CastingItem(Item.Properties properties) {
        super(properties);
    }

    /** use: casts the selected spell; CONSUME when it was cast, FAIL when the cast was refused. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        SpellData selected = new SpellSelectionManager(player).getSpellData(0);
        if (selected == null) {
            return InteractionResultHolder.m_19098_(stack);
        }
        AbstractSpell spell = selected.getSpell();
        boolean cast = spell.attemptCast(level, spell.getLevelFor(selected.getLevel(), player), player, CastSource.SPELLBOOK);
        return new InteractionResultHolder<>(cast ? InteractionResult.CONSUME : InteractionResult.FAIL, stack);
    }

    /** appendHoverText: the selected spell's lines (TooltipsUtils.formatActiveSpellTooltip) for the client's player. */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        SpellData selected = player == null ? null : new SpellSelectionManager(player).getSpellData(0);
        if (selected != null) {
            tooltip.addAll(TooltipsUtils.formatActiveSpellTooltip(stack, selected, CastSource.SPELLBOOK, player));
        }
    }
}
