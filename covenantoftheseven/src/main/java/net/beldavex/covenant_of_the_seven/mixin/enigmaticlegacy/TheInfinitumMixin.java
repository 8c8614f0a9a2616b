/*
 * Adds extra translated lines to TheInfinitum's hover tooltip on the client. A single Mixin
 * injection runs inside appendHoverText right after one chosen call to the two-argument
 * addLocalizedString helper. The new lines therefore sit in the middle of the existing tooltip
 * rather than at its end. Each added line is a translation key passed to that same helper, in a
 * fixed order.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.TheInfinitum;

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
 * Ordinal 9 is zero-based, so this is the tenth call, and it counts only calls with the exact
 * (List, String) descriptor; calls to the formatted overload are skipped. Adding or removing
 * two-argument calls earlier in appendHoverText moves the insertion point.
 */
@Mixin(TheInfinitum.class)
public class TheInfinitumMixin {

    // Target the "Void" there or after in the Mixin

    @OnlyIn(Dist.CLIENT)
    @Inject(method = "appendHoverText",
            at = @At(value = "INVOKE",
                    target = "Lcom/aizistral/enigmaticlegacy/helpers/ItemLoreHelper;addLocalizedString(Ljava/util/List;Ljava/lang/String;)V",
                    ordinal = 9,
                    shift = At.Shift.AFTER,
                    remap = false))
    private void onAddTooltipAfterVoid(ItemStack stack, Level world, List<Component> list, TooltipFlag flag, CallbackInfo ci) {

        // Lines are appended to the list the original method is building, so their order here is
        // their order on screen, directly after the line the targeted call added.
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum2");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum3");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum4");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum5");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_infinitum6");
        // The void key is reused as a separator before two lines borrowed from the twist key set,
        // the same keys TheTwistMixin adds.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist4");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_twist5");
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
    }
}
