/*
 * An item that does not implement IVirtue and passes its properties through unchanged. Its tooltip
 * story lines and its name are drawn with fixed integer colours.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class InfinitySpiritItem extends Item {

    public InfinitySpiritItem(Properties pProperties) {
        super(pProperties);
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        // Each story line is a translatable component whose style is set through m_178520_ with
        // the integer 16763614.
        tooltip.add(Component.m_237115_("tooltip.covenant_of_the_seven.story1")
                .m_130938_(style -> style.m_178520_(16763614)));
        tooltip.add(Component.m_237115_("tooltip.covenant_of_the_seven.story2")
                .m_130938_(style -> style.m_178520_(16763614)));
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {
        // The key from m_5671_(stack) is wrapped in a new translatable component and given style
        // value 16751810, which replaces the name the superclass method would return.
        return Component.m_237115_(this.m_5671_(stack)).m_130938_(style -> style.m_178520_(16751810));
    }
}
