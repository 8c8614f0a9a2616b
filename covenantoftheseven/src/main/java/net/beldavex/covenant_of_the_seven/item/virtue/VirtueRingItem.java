/*
 * Curio ring that TheJustItem checks for before it acts. Only a player may equip it, and not while
 * already wearing one. Removal is left to SuperpositionHandler.canUnequipBoundRelics, and Curios
 * keeps it in its slot on death. While worn it adds one extra "sacrament" curio slot. Its tooltip
 * reads config values on each render, switches between lore and detailed lines on Shift, and hides
 * the attribute lines Curios would otherwise add.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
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
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class VirtueRingItem extends Item implements ICurioItem {
    public VirtueRingItem(Item.Properties pProperties) {
        // Forced to EPIC rarity and a stack size of one; unlike TheJustItem, it is not made
        // fire-resistant.
        super(pProperties.rarity(Rarity.EPIC).stacksTo(1));
    }


    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Refuses a second ring when hasCurio reports one already worn, so a player wears at most
        // one copy; non-player wearers can never equip it.
        return slotContext.entity() instanceof Player player && !SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get());
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Non-player entities can never remove it; for players, the decision rests entirely with
        // canUnequipBoundRelics.
        return slotContext.entity() instanceof Player player && SuperpositionHandler.canUnequipBoundRelics(player);
    }

    @Override
    public ICurio.@NotNull DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // ALWAYS_KEEP tells Curios to leave the ring in place on death, whatever the damage
        // source, looting level or recent-hit state.
        return ICurio.DropRule.ALWAYS_KEEP;
    }
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new map is built on each call, so modifiers never pile up from earlier calls.
        Multimap<Attribute, AttributeModifier> attributeBuilder = HashMultimap.create();

        // Adds one slot of the sacrament curio type by ADDITION. The constant UUID, not the uuid
        // argument, gives the modifier the same identity every time it is applied.
        CuriosApi.addSlotModifier(attributeBuilder, "sacrament", UUID.fromString("77524b56-0418-4de7-91b7-277f24ccb830"),
                1.0d, AttributeModifier.Operation.ADDITION);

        return attributeBuilder;
    }
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // All five settings are read on every render, even though only the Shift branch uses them.
        int virtueDampen = CommonConfig.VIRTUE_DAMPEN.get();
        int virtueBlockReach = CommonConfig.VIRTUE_BLOCKREACH.get();
        int virtueLuck = CommonConfig.VIRTUE_LUCK.get();
        int virtueLoot = CommonConfig.VIRTUE_LOOT.get();
        int virtueProtection = CommonConfig.VIRTUE_PROTECTION.get();

        if (Screen.hasShiftDown()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing3");
            // Percentages are built as strings, so a dampen setting of 25 shows as "25%"; luck and
            // reach below are passed as bare integers.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing4", ChatFormatting.WHITE, (virtueDampen+"%"));
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing8");

            //装备通用
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing9");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing10", ChatFormatting.WHITE, virtueLuck);
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing11", ChatFormatting.WHITE, virtueBlockReach);
            // The loot figure doubles while the local client player wears the FABULOUS_SCROLL
            // curio: a setting of 1 shows "200%" instead of "100%", and 2 shows "400%" instead of
            // "200%". With no client player, the undoubled value is shown.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing12", ChatFormatting.WHITE,
                    Minecraft.getInstance().player != null && SuperpositionHandler.hasCurio(Minecraft.getInstance().player, EnigmaticItems.FABULOUS_SCROLL) ? (virtueLoot * 200 + "%") : (virtueLoot * 100 + "%"));



            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing13");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing14");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing15");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRing16",ChatFormatting.WHITE,(virtueProtection+"%"));
        }
        else {
            // Without Shift, only the lore lines, the binding notice and a Shift hint are shown.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore4");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.virtueRingLore7");


            //装备通用
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.eternallyBound1");

            // Uses the same canUnequipBoundRelics check as canUnequip to choose the binding line;
            // with no client player, the default enigmaticlegacy line is used.
            if (Minecraft.getInstance().player != null && SuperpositionHandler.canUnequipBoundRelics(Minecraft.getInstance().player)) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.eternallyBound2_creative");
            } else {
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.eternallyBound2");
            }

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
    }
    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // Clearing the list that Curios supplies removes every attribute line from the tooltip;
        // the same emptied list is returned.
        tooltips.clear();
        return tooltips;
    }

}
