/*
 * Inserts extra translated lines into TheTwist's tooltip on the client. One injection runs in
 * appendHoverText just after a chosen call to the addLocalizedString overload that also takes a
 * ChatFormatting and varargs. It then appends a fixed sequence of keys to the list being built,
 * using the plain two-argument overload.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.TheTwist;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ordinal 1 is the second matching call. Two-argument calls are not counted, so only adding or
 * removing formatted calls shifts this point.
 */
@Mixin(TheTwist.class)
public class TheTwistMixin {

    // Open the tooltip to the ordinal wanted, and search for the " void" there or after in the Mixin

    @OnlyIn(Dist.CLIENT)
    @Inject(method = "appendHoverText",
            at = @At(value = "INVOKE",
                    target = "Lcom/aizistral/enigmaticlegacy/helpers/ItemLoreHelper;addLocalizedString(Ljava/util/List;Ljava/lang/String;Lnet/minecraft/ChatFormatting;[Ljava/lang/Object;)V",
                    ordinal = 1,
                    shift = At.Shift.AFTER,
                    remap = false))
    private void onAddTooltipAfterVoid(ItemStack stack, Level world, List<Component> list, TooltipFlag flag, CallbackInfo ci) {

        // The void key opens the added block and later splits it: three twist lines, the void key
        // again, then twist4 and twist5. That last pair is the same one TheInfinitumMixin appends.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist2");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist3");
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist4");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist5");

    }


}
