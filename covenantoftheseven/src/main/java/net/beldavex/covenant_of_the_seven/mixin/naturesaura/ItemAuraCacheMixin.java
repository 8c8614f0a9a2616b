/*
 * Gives the aura cache item its own tooltip line and a restyled display name by merging Item
 * overrides into ItemAuraCache.
 */
package net.beldavex.covenant_of_the_seven.mixin.naturesaura;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import de.ellpeck.naturesaura.items.ItemAuraCache;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(ItemAuraCache.class)
public class ItemAuraCacheMixin extends Item {
    /**
     * Present only so the class compiles as a subclass of Item, whose constructor takes
     * Properties.
     */
    public ItemAuraCacheMixin(Properties pProperties) {
        super(pProperties);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Does not call super, so this method adds no line besides the one for this localization
        // key, through ItemLoreHelper.
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.aura_cache");
    }

    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        // Keeps the name text from super and applies a style built from f_131099_, with 0xFFFF
        // passed to m_178520_, to what m_6881_() returns.
        Component originalName = super.m_7626_(stack);

        return originalName.m_6881_()
                .m_130948_(Style.f_131099_.m_178520_(0xFFFF));
    }
}
