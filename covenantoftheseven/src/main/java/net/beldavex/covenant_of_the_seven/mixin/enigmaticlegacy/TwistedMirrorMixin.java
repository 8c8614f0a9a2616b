/*
 * Makes every TwistedMirror stack return, from m_7626_, a component built from one fixed key of
 * this mod, whatever the stack holds.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.items.TwistedMirror;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(TwistedMirror.class)
public class TwistedMirrorMixin extends Item {

    /**
     * The constructor only forwards to Item so this class compiles as an Item subclass.
     */
    public TwistedMirrorMixin(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {
        return Component.m_237115_("item.covenant_of_the_seven.twisted_mirror");
    }
}
