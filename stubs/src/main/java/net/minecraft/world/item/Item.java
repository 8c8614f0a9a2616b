// Stand-in for Minecraft's net.minecraft.world.item.Item: holds only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The game calls the Mojang-named methods; each of them delegates to its SRG twin, which holds the
 * default behaviour. An item that overrides either name is therefore reached.
 */
public class Item implements ItemLike {
    private final Rarity rarity;
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    @Nullable
    private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.rarity = properties.rarity;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
        this.foodProperties = properties.foodProperties;
    }

    public static class Properties {
        Rarity rarity = Rarity.COMMON;
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;
        FoodProperties foodProperties;

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            return m_41497_(rarity);
        }

        public Properties m_41487_(int maxStackSize) {
            if (this.maxDamage > 0) {
                throw new IllegalStateException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            return m_41487_(maxStackSize);
        }

        /** durability: a damageable item stacks to 1. */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties durability(int maxDamage) {
            return m_41503_(maxDamage);
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        public Properties fireResistant() {
            return m_41486_();
        }

        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        public Properties food(FoodProperties food) {
            return m_41489_(food);
        }
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    // ---- state read back ----

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    public Rarity getRarity(ItemStack stack) {
        // Ignores the stack here; the game raises the rarity of an enchanted stack by one step,
        // for example common to rare.
        return rarity;
    }

    /** isEdible */
    public boolean m_41472_() {
        return foodProperties != null;
    }

    public boolean isEdible() {
        return m_41472_();
    }

    /** getDescriptionId: "item.<namespace>.<path>" from the item registry. */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) {
        return getDescriptionId();
    }

    public String getDescriptionId(ItemStack stack) {
        return m_5671_(stack);
    }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    public Component getName(ItemStack stack) {
        return m_7626_(stack);
    }

    // ---- use ----

    /** use: food starts being eaten when the player is hungry (food level below 20) or it can always be eaten; anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A creative player at full food level cannot start eating here, although the game lets
        // such a player always eat; uneatable food then returns pass, where the game returns fail.
        if (m_41472_() && (player.m_36324_().m_38702_() < 20 || foodProperties.canAlwaysEat())) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_7203_(level, player, hand);
    }

    /** useOn (a block) */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return m_6225_(context);
    }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return m_6880_(stack, player, target, hand);
    }

    /** finishUsingItem: food feeds a player and one item is used up (not in creative). */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Keeps only the game's food and saturation sums and the shrinking of the stack; no eating
        // sound plays and no food effects are applied.
        if (m_41472_()) {
            if (entity instanceof Player player) {
                FoodData food = player.m_36324_();
                int foodLevel = Math.min(20, food.m_38702_() + foodProperties.getNutrition());
                food.m_38705_(foodLevel);
                float saturation = food.m_38722_() + foodProperties.getNutrition() * foodProperties.getSaturationModifier() * 2.0F;
                food.m_38717_(Math.min(saturation, foodLevel));
                if (!player.m_7500_()) {
                    stack.m_41774_(1);
                }
            } else {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return m_5922_(stack, level, entity);
    }

    /** releaseUsing: the use was let go with timeLeft ticks of getUseDuration remaining. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        m_5551_(stack, level, entity, timeLeft);
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        if (m_41472_()) {
            return foodProperties.isFastFood() ? 16 : 32;
        }
        return 0;
    }

    public int getUseDuration(ItemStack stack) {
        return m_8105_(stack);
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return m_6164_(stack);
    }

    // ---- combat / ticking ----

    /** hurtEnemy: true when the hit should cost durability. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return m_7579_(stack, target, attacker);
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean isSelected) {
    }

    public void inventoryTick(ItemStack stack, Level level, Entity holder, int slot, boolean isSelected) {
        m_6883_(stack, level, holder, slot, isSelected);
    }

    /** getDefaultAttributeModifiers: none for a plain item. */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return HashMultimap.create();
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return getDefaultAttributeModifiers(slot);
    }

    // ---- tooltip ----

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        m_7373_(stack, level, tooltip, flag);
    }

    // ---- repair / enchanting ----

    /** isValidRepairItem */
    public boolean m_6832_(ItemStack stack, ItemStack repairStack) {
        return false;
    }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairStack) {
        return m_6832_(stack, repairStack);
    }

    /** isEnchantable: a single damageable item. */
    public boolean m_8120_(ItemStack stack) {
        return maxStackSize == 1 && canBeDepleted();
    }

    public boolean isEnchantable(ItemStack stack) {
        return m_8120_(stack);
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.canEnchant(stack);
    }

    public int getEnchantmentValue(ItemStack stack) {
        return 0;
    }

    /** Forge: the capabilities a stack of this item carries (none by default). */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    @Override
    public String toString() {
        // Gives the full namespaced id here, while the game's toString gives only the path.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
