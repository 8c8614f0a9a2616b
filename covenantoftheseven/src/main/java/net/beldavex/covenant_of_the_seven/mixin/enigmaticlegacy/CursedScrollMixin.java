/*
 * Changes CursedScroll in four ways: onConfig's perhaps-type defaults for three boosts are
 * replaced, canEquip requires the cursed ring, the hover text gains a gold attack line at two
 * points, and the Curios attribute tooltip is emptied. The two hover-text injections hook the
 * first and second reads of the damageBoost field inside appendHoverText, so each added line lands
 * just before that read. The second line scales the configured attack value by the local player's
 * curse amount.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.CursedScroll;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(CursedScroll.class)
public class CursedScrollMixin implements ICurioItem {
    @Redirect(
            method = "onConfig",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/aizistral/omniconfig/wrappers/OmniconfigWrapper;getPerhaps(Ljava/lang/String;I)Lcom/aizistral/omniconfig/wrappers/Omniconfig$PerhapsParameter;"),
            remap = false
    )
    private static Omniconfig.PerhapsParameter redirectGetPerhaps(OmniconfigWrapper instance, String key, int defaultValue) {
        // DamageBoost, MiningBoost and RegenBoost default to 8, 12 and 4; every other key keeps
        // the value onConfig passed.
        return switch (key) {
            case "DamageBoost" -> instance.getPerhaps(key, 8);
            case "MiningBoost" -> instance.getPerhaps(key, 12);
            case "RegenBoost"  -> instance.getPerhaps(key, 4);
            default            -> instance.getPerhaps(key, defaultValue);
        };
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Always allowed on the entity's first tick
        if (slotContext.entity().f_19797_ == 0) return true;
        // Past the first-tick case, only a player wearing CURSED_RING may equip it; other entities
        // are refused.
        if (slotContext.entity() instanceof Player player) return SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING);
        return false;
    }

    /**
     * Client-only because the sibling injection reaches the Minecraft client. Ordinal 0 selects
     * the first damageBoost read, and this line shows the unscaled CURSED_SCROLL_ATTACK config
     * value.
     */
    @OnlyIn(Dist.CLIENT)
    @Inject(method = "appendHoverText(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Ljava/util/List;Lnet/minecraft/world/item/TooltipFlag;)V",
            at = @At(value = "FIELD",
                    target = "Lcom/aizistral/enigmaticlegacy/items/CursedScroll;damageBoost:Lcom/aizistral/omniconfig/wrappers/Omniconfig$PerhapsParameter;",
                    ordinal = 0
            ))
    private void onAppendHoverText(ItemStack stack, @Nullable Level worldIn, List<Component> list, TooltipFlag flagIn, CallbackInfo ci) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.cursed_scroll1", ChatFormatting.GOLD,
                CommonConfig.CURSED_SCROLL_ATTACK.get());
    }

    /**
     * Ordinal 1 targets the second damageBoost read. Example: with CURSED_SCROLL_ATTACK at 2 and a
     * curse amount of 3 for the local player, the value passed to the line is 6.
     */
    @OnlyIn(Dist.CLIENT)
    @Inject(method = "appendHoverText(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Ljava/util/List;Lnet/minecraft/world/item/TooltipFlag;)V",
            at = @At(value = "FIELD",
                    target = "Lcom/aizistral/enigmaticlegacy/items/CursedScroll;damageBoost:Lcom/aizistral/omniconfig/wrappers/Omniconfig$PerhapsParameter;",
                    ordinal = 1
            ))
    private void onAppendHoverTextScaled(ItemStack stack, @Nullable Level worldIn, List<Component> list, TooltipFlag flagIn, CallbackInfo ci) {
        // The scaled line reads the local client player, so this expects one to exist whenever the
        // tooltip is built.
        assert Minecraft.m_91087_().f_91074_ != null;

        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.cursed_scroll1", ChatFormatting.GOLD,
                CommonConfig.CURSED_SCROLL_ATTACK.get() * SuperpositionHandler.getCurseAmount(Minecraft.m_91087_().f_91074_));
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // Emptying the list passed in leaves no attribute lines for this item, whatever its
        // attribute modifiers are.
        tooltips.clear();
        return tooltips;
    }
}
