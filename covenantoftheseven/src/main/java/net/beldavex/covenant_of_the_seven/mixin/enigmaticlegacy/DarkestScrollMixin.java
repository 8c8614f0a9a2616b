/*
 * Renames DarkestScroll. The Mixin extends Item only to override m_7626_, and the constructor
 * exists to satisfy that superclass. The override returns a component from the key
 * item.covenant_of_the_seven.darkest_scroll for every stack.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.items.DarkestScroll;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(DarkestScroll.class)
public class DarkestScrollMixin extends Item {
    public DarkestScrollMixin(Properties pProperties) {
        super(pProperties);
    }

    @Override @NotNull
    public Component m_7626_(@NotNull ItemStack stack) {
        return Component.m_237115_("item.covenant_of_the_seven.darkest_scroll");
    }
}
