/*
 * Defines an epic, single-stack virtue curio that adds generic curio slots while the wearer also
 * has the virtue ring. The slot count comes from CommonConfig.REBIRTH_EGG_CURIO_SLOTS and is read
 * again on every getAttributeModifiers call and every shifted tooltip build. That keeps the
 * granted slots and the number shown equal. The cooldown config value is only displayed here. The
 * default attribute tooltip is cleared so the lore text stands alone.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class RebirthEggItem extends Item implements ICurioItem, IVirtue{

    public RebirthEggItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    /**
     * Permits any entity while f_19797_ is 0. Afterwards it needs a Player with the virtue ring,
     * and getAttributeModifiers repeats that ring check on its own.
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
     * A fresh map is built on each call. With no ring, or a non-player wearer, it comes back empty
     * and no slots are granted.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();

        // The config value becomes the ADDITION amount on the curio slot type, under a fixed UUID.
        // With a value of 2, a wearer with 1 curio slot ends up with 3; a value of 0 adds a
        // modifier that changes nothing.
        if (slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()))
            CuriosApi.addSlotModifier(attributes, "curio", UUID.fromString("71b6800c-1954-4f29-b157-cb0701593d40"), CommonConfig.REBIRTH_EGG_CURIO_SLOTS.get(), AttributeModifier.Operation.ADDITION);

        return attributes;
    }

    /**
     * Both config values are read as the tooltip is built. The count given to rebirth_egg1
     * therefore matches what getAttributeModifiers grants, and the cooldown appears in gold
     * through rebirth_egg3.
     */
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        
        if(Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg1", ChatFormatting.WHITE, CommonConfig.REBIRTH_EGG_CURIO_SLOTS.get());
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg3", ChatFormatting.GOLD, CommonConfig.REBIRTH_EGG_COOLDOWN.get());
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.rebirth_egg8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
        }else {
            // Without shift, only the hint and the blessedOnesOnly notice appear, and neither
            // config value is read.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }

    /**
     * Returns the same list emptied, hiding the slot modifier's attribute line in favour of the
     * lore above.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltip, ItemStack stack) {
        tooltip.clear();

        return tooltip;
    }
}
