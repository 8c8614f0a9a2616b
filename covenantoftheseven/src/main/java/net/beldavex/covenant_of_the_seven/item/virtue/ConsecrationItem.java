/*
 * Defines a curio item that only a Player wearing EXALTATION_RING may equip, except while the
 * wearer's f_19797_ is zero. While worn, it adds one slot of the Curios "scroll" type through an
 * attribute modifier. getAttributeModifiers supplies that modifier, getAttributesTooltip empties
 * the attribute lines, and m_7373_ writes its own description instead. That description reads the
 * last recorded damage type and the medallion flag from ClientResourceData, so it shows whatever
 * those client values hold when the tooltip is built.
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
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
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

public class ConsecrationItem extends Item implements ICurioItem, IVirtue {
    public ConsecrationItem(Properties pProperties) {
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A zero f_19797_ accepts any entity, player or not, before the ring is checked.
        if (slotContext.entity().f_19797_ == 0) return true;
        // Past that point the wearer must be a Player with an EXALTATION_RING curio, not the
        // VIRTUE_RING the other virtue items ask for; any non-player gets false.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.EXALTATION_RING.get());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new HashMultimap is built on every call, so nothing is shared between calls or stacks.
        // The UUID below is a fixed constant rather than the uuid parameter, so the modifier keeps
        // the same identity each time the map is rebuilt.
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();

        // Grants one extra scroll slot
        CuriosApi.addSlotModifier(attributes, "scroll", UUID.fromString("8bae386a-1a57-4858-9816-efff830ed121"), 1.0,
                AttributeModifier.Operation.ADDITION);
        // The map holds only that one slot modifier, and with ADDITION of 1.0 a base of, say, 1
        // scroll slot becomes 2.
        return attributes;
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // The value is read once, before the branch; null and an empty string both count as
        // nothing recorded in the check below.
        String recordedDamage = ClientResourceData.getLastDamageTypeTaken();
        // When true, the slot line, the six consecration lines, the optional damage line and the
        // medallion line are shown; the other branch shows lore and restriction text only.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration_slot");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // The consecration7 line and its own void spacer are added only when a damage type
            // string exists; otherwise both are skipped, and consecration8 directly follows the
            // earlier spacer.
            if (recordedDamage != null && !recordedDamage.isEmpty()) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration7", ChatFormatting.WHITE, recordedDamage);
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            }
            // The medallion flag is passed as the literal English word Active or Inactive in gold,
            // not as a translation key.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecration8", ChatFormatting.GOLD,
                    ClientResourceData.getMedallionStatus() ? "Active" : "Inactive");
        } else {
            // Without Screen.m_96638_() the lore lines, the holdShift prompt and the four-line
            // enhancedBlessedOnesOnly text are shown, so the damage type and medallion status
            // never appear in this view.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.consecrationLore6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedBlessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedBlessedOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedBlessedOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.enhancedBlessedOnesOnly4");
        }
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // The same list it was given is cleared and returned, so no attribute lines remain for
        // this stack, including the scroll slot modifier above. The text in m_7373_ covers that
        // slot instead.
        tooltips.clear();
        return tooltips;
    }
}
