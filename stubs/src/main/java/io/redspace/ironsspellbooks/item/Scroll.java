// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.item.Scroll: holds only the members this mod calls.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A one-spell scroll: its stack holds one spell (a spell container that need not be equipped). */
public class Scroll extends Item {
    public Scroll(Item.Properties properties) {
        super(properties);
    }

    /** appendHoverText: the spell lines of TooltipsUtils.formatScrollTooltip for the client's player. */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            tooltip.addAll(TooltipsUtils.formatScrollTooltip(stack, player));
        }
    }
}
