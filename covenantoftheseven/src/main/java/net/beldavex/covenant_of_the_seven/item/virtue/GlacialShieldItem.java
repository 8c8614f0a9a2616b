/*
 * A shield-style item whose special behaviour depends on the player wearing ModItems.VIRTUE_RING
 * as a curio, checked through SuperpositionHandler.hasCurio in the use, entity-interaction and
 * per-tick methods. Interacting with a living entity stores that entity's UUID and name in the
 * stack's tag under "protected_entity" and "protected_entity_name". The two static getters read
 * those keys back, and the tooltip shows the stored name. While this exact stack is in one of the
 * two checked hand slots, the tick method resets a player value to zero. Repair, enchanting and
 * shield tool actions are customised alongside.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.DigDurabilityEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class GlacialShieldItem extends Item implements IVirtue {

    public GlacialShieldItem(Properties pProperties) {
        // Rarity.EPIC, 1 and 10000 are applied to whatever properties the caller passes, so every
        // instance gets those values whatever the registration code supplies.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_().m_41503_(10000));
        DispenserBlock.m_52672_(this, ArmorItem.f_40376_);
    }

    @NotNull
    @Override
    public UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        // A fixed 72000 is returned for every stack, independent of its tag or damage.
        return 72000;
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a player wearing VIRTUE_RING gets m_6672_(hand) called and the m_19096_ result;
        // anyone else gets m_19098_ with the stack untouched.
        if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    //store the target's UUID and name on the shield
    @NotNull
    @Override
    public InteractionResult m_6880_(@NotNull ItemStack stack, @NotNull Player player, @NotNull LivingEntity target, @NotNull InteractionHand hand) {
        // Each guard returns PASS so that other interaction handling can still run. The side check
        // comes after the two player checks, so a player who fails either one gets PASS on both
        // sides.
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return InteractionResult.PASS;
        }
        // When m_5776_() is true, SUCCESS is returned before any tag write, so the tag is only
        // written on the other side.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Blacklist entries are compared as full registry id strings, so a config entry must equal
        // the key's toString form exactly. A target type with no registry key skips the check and
        // can still be stored.
        List<? extends String> glacialBlacklist = CommonConfig.GLACIAL_SHIELD_PROTECTION_BLACKLIST.get();
        ResourceLocation livingEntityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (livingEntityId != null && glacialBlacklist.contains(livingEntityId.toString())) {
            return InteractionResult.PASS;
        }
        // The stack is re-read from the hand rather than taken from the parameter. A later
        // interaction overwrites both keys, so one shield holds a single protected entity at a
        // time.
        CompoundTag tag = player.m_21120_(hand).m_41784_();
        tag.m_128362_("protected_entity", target.m_20148_());
        // When m_8077_() is true, the name comes from m_7770_(), wrapped in requireNonNull so that
        // a null there throws NullPointerException; otherwise m_5446_() supplies it.
        if (target.m_8077_()) {
            tag.m_128359_("protected_entity_name", Objects.requireNonNull(target.m_7770_()).getString());
        } else {
            tag.m_128359_("protected_entity_name", target.m_5446_().getString());
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Returns null when the stack has no tag or no "protected_entity" entry, so callers must
     * null-check the result before using it.
     */
    @Nullable
    public static UUID getProtectedEntityUuid(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_("protected_entity")) {
            return tag.m_128342_("protected_entity");
        }
        return null;
    }

    /**
     * Falls back to the literal "None" when nothing is stored; the tooltip shows whatever this
     * returns directly.
     */
    public static String getProtectedEntityName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("protected_entity_name")) {
            return tag.m_128461_("protected_entity_name");
        }
        return "None";
    }

    /**
     * Reports support for exactly the actions in Forge's DEFAULT_SHIELD_ACTIONS and no others.
     */
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return ToolActions.DEFAULT_SHIELD_ACTIONS.contains(toolAction);
    }

    @Override
    public boolean m_6832_(@NotNull ItemStack stack, ItemStack repairStack) {
        // Any BlockItem is decided here alone: the result is true only when its block is
        // Blocks.f_50568_ and false for every other block, without asking the superclass.
        // Non-block items fall through to super.
        if (repairStack.m_41720_() instanceof BlockItem blockItem) {
            return blockItem.m_40614_() == Blocks.f_50568_;
        } else {
            return super.m_6832_(stack, repairStack);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> tooltip, @NotNull TooltipFlag flagIn) {
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
        // When Screen.m_96638_() is false, only the two short lines and the holdShift hint are
        // shown. Either way the tooltip ends with a void spacer and blessedOnesOnly_alt.
        if (Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield1");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield2");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield3");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield4");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield5");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield6");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield7");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield8");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield9");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield12");

            // The stored entity name, or "None", is passed as a white-formatted argument to the
            // last expanded line.
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield13", ChatFormatting.WHITE, getProtectedEntityName(stack));
        } else {
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield10");
            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.glacial_shield11");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.holdShift");
        }

        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(tooltip, "tooltip.covenant_of_the_seven.blessedOnesOnly_alt");
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity holder, int slot, boolean isSelected) {
        // Runs only for ServerPlayer holders, so the value is never changed on client-side copies.
        if (holder instanceof ServerPlayer player) {
            // Stacks are compared by reference with ==, so the condition holds only when this
            // exact ItemStack object is returned by m_21205_ or m_21206_; a copy with equal
            // contents does not count. The > 0 test skips the write when the value is already zero
            // or below.
            if (player.m_146888_() > 0 && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && (player.m_21205_() == stack || player.m_21206_() == stack)) {
                player.m_146917_(0);
            }
        }
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Adds DigDurabilityEnchantment on top of whatever the superclass already allows.
        return enchantment instanceof DigDurabilityEnchantment || super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean m_8120_(@NotNull ItemStack pStack) {
        // Returns true for every stack.
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        // A fixed 16 is returned for every stack.
        return 16;
    }
}
