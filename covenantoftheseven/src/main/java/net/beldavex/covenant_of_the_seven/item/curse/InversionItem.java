/*
 * Defines a cursed curio item that, while worn, adds one to the "scroll" curio slot count through
 * a fixed-UUID slot modifier. It can be equipped only alongside the Enigmatic Legacy desolation
 * ring. Its tooltip shows either detailed inversion lines ending in a status word from
 * ClientResourceData.getMedallionStatus, or lore lines followed by the holdShift prompt and an
 * enhanced cursed-ones notice. Unlike the other cursed items here, it shows no figures scaled by
 * curse amount, and getAttributesTooltip suppresses attribute lines.
 */
package net.beldavex.covenant_of_the_seven.item.curse;

import com.aizistral.enigmaticlegacy.api.items.IBindable;
import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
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

public class InversionItem extends Item implements ICurioItem, ICursed, IBindable{

    public InversionItem(Item.Properties properties) {
        super(properties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // When f_19797_ is 0, equipping is always allowed; otherwise only a Player wearing the
        // desolation ring qualifies, and no worthiness check applies.
        if (slotContext.entity().f_19797_ == 0) return true;
        else return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new map is built on each call, so each result holds only the one slot modifier added
        // below.
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();
        // The fixed UUID gives the modifier the same identity on every call. The ADDITION of 1.0
        // raises the scroll slot count by one, so a wearer with two scroll slots would have three.
        CuriosApi.addSlotModifier(attributes, "scroll", UUID.fromString("8bae386a-1a57-4858-9816-efff830ed121"), 1.0, AttributeModifier.Operation.ADDITION);
        return attributes;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // Screen.m_96638_() chooses the detailed inversion lines; otherwise the lore lines, the
        // holdShift prompt and the enhanced notice are shown.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion_slot");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // A true status fills the format argument with the literal string "Active", and false
            // with "Inactive"; these strings are not localized.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversion6", ChatFormatting.GOLD, ClientResourceData.getMedallionStatus() ? "Active" : "Inactive");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.inversionLore6");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            // These four lines appear only in the non-detailed branch and take the place of the
            // indicateCursedOnesOnly call used by the other cursed items, which this tooltip never
            // makes.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedCursedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedCursedOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedCursedOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedCursedOnesOnly4");
        }
    }

    /**
     * Empties the supplied list in place and returns that same list, so nothing that was in it
     * remains.
     */
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        tooltips.clear();
        return tooltips;
    }
}
