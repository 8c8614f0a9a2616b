/*
 * Defines an epic-rarity curio that stacks to 1 and only equips alongside the virtue ring. The
 * ring is checked through SuperpositionHandler, except while the entity's f_19797_ is 0. The
 * attribute tooltip is emptied so that only lore lines appear. Two config values, the summon
 * damage and the Potioneer Pearl modification, are read each time the tooltip is built, so config
 * changes show up in the next tooltip.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class MelodiusHarmonyItem extends Item implements ICurioItem, IVirtue{

    /**
     * Rarity and the stack limit are set on the passed properties before the superclass gets them,
     * so every instance carries them whatever the caller set.
     */
    public MelodiusHarmonyItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    /**
     * While f_19797_ is 0 the ring is not checked and this returns true. After that only a Player
     * wearing the virtue ring passes; the && skips the ring lookup for non-players.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
    	if(slotContext.entity().f_19797_ == 0) {
    		return true;
    	}else {
	        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    	}
    }

    /**
     * Empties the list Curios passes in and returns that same list, so no attribute lines are
     * shown for this item.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltip, ItemStack stack) {
        tooltip.clear();

        return tooltip;
    }
    
    /**
     * A void line comes first. With shift held the full description follows; otherwise a
     * hold-shift hint and the two blessedOnesOnly lines are shown.
     */
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if(Screen.m_96638_()) {     	
            // The percent sign is appended as text, so a config value of 25 is shown as "25%" in
            // white.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.melodious_harmony1", ChatFormatting.WHITE, CommonConfig.MELODIOUS_HARMONY_SUMMON_DAMAGE.get() + "%");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.melodious_harmony2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.melodious_harmony3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.melodious_harmony4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.melodious_harmony5", ChatFormatting.GOLD, CommonConfig.MELODIOUS_HARMONY_POTIONEER_PEARL_MODIFICATION.get());
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }
}
