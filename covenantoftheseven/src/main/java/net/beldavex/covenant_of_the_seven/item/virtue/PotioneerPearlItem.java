/*
 * Defines an epic, single-stack virtue curio that grants one extra charm slot through Curios while
 * its wearer also has the virtue ring. getAttributeModifiers and canEquip both query
 * SuperpositionHandler for the ring. Only canEquip lets an entity with f_19797_ equal to 0 through
 * without it, so a pearl equipped that way adds no slot until the ring is present. The attribute
 * tooltip is cleared, leaving fixed lore lines.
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
import net.beldavex.covenant_of_the_seven.item.ModItems;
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

public class PotioneerPearlItem extends Item implements ICurioItem, IVirtue {

    /**
     * Besides epic rarity and a stack size of 1, m_41486_ is applied to the properties. It is the
     * one property this item has beyond the other virtue items here.
     */
    public PotioneerPearlItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
    }

    /**
     * A new multimap is built on each call. It is empty when the ring is absent and holds only the
     * charm-slot modifier when the ring is present.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();

        if (slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            // The fixed UUID keeps the modifier's identity the same across calls. 1D with ADDITION
            // adds exactly one charm slot, e.g. 2 charm slots become 3.
            CuriosApi.addSlotModifier(attributes, "charm", UUID.fromString("3a38ad96-c989-453b-b0e8-d67cec0850e7"), 1D, AttributeModifier.Operation.ADDITION);
        }

        return attributes;
    }

    /**
     * Same equip rule as the other virtue curios. Passing here at f_19797_ 0 does not unlock the
     * slot bonus, because getAttributeModifiers repeats the ring check with no exemption.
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
     * The shift branch only chooses between the pearl lines and the hint. The void spacer and both
     * blessedOnesOnly lines at the end are added whether or not shift is held.
     */
    @OnlyIn(Dist.CLIENT)

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        if(Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.potioneer_pearl1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.potioneer_pearl2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.potioneer_pearl3");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

    /**
     * Clearing the list hides the charm-slot modifier that getAttributeModifiers supplies, leaving
     * only the lore from the method above.
     */
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltip, ItemStack stack) {
        tooltip.clear();

        return tooltip;
    }
}
