// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: holds only the members this mod calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

/** An item, a count, and an optional NBT tag (the damage lives in the tag under "Damage"). */
public final class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    public static final ItemStack EMPTY = f_41583_;

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    /** The item's capabilities for this stack, made on first request. */
    @Nullable
    private ICapabilityProvider capabilities;
    private boolean capabilitiesMade;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.canBeDepleted()) {
            m_41721_(0);
        }
    }

    // ---- item and count ----

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public Item getItem() {
        return m_41720_();
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public int getCount() {
        return m_41613_();
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    public void setCount(int count) {
        m_41764_(count);
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public void shrink(int amount) {
        m_41774_(amount);
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** copy: a new stack with a copy of the tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack copy() {
        return m_41777_();
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    // ---- capabilities (Forge) ----

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (m_41619_()) {
            return LazyOptional.empty();
        }
        if (!capabilitiesMade) {
            capabilitiesMade = true;
            capabilities = item.initCapabilities(this, null);
        }
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }

    // ---- NBT ----

    /** Writes the item's id, the count and the tag, as a saved inventory holds a stack. */
    public CompoundTag save(CompoundTag nbt) {
        nbt.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        nbt.putInt("Count", count);
        if (tag != null) nbt.put("tag", tag.copy());
        return nbt;
    }

    /** A stack read back from what save wrote; empty when the item is not registered. */
    public static ItemStack of(CompoundTag nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(nbt.getString("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, nbt.getInt("Count"));
        if (nbt.contains("tag")) stack.m_41751_(nbt.getCompound("tag").copy());
        return stack;
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    @Nullable
    public CompoundTag getTag() {
        return m_41783_();
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        return m_41784_();
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        if (this != f_41583_) {
            this.tag = tag;
        }
    }

    public void setTag(@Nullable CompoundTag tag) {
        m_41751_(tag);
    }

    // ---- damage ----

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    public int getMaxDamage() {
        return m_41776_();
    }

    /** isDamageableItem: has durability and is not tagged "Unbreakable". */
    public boolean m_41763_() {
        if (m_41619_() || !m_41720_().canBeDepleted()) {
            return false;
        }
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    public boolean isDamageableItem() {
        return m_41763_();
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public int getDamageValue() {
        return m_41773_();
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public void setDamageValue(int damage) {
        m_41721_(damage);
    }

    /**
     * hurtAndBreak: adds damage (not in creative); when the damage reaches the maximum, the
     * callback runs, one item is used up and the damage is reset.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || amount <= 0) {
            return;
        }
        if (entity instanceof Player player && player.m_7500_()) {
            return;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- item properties through the stack ----

    /** use: the item's use with this stack in hand */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().use(level, player, hand);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41682_(level, player, hand);
    }

    /** useOn: the item's use on the clicked block */
    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) {
        return m_41720_().useOn(context);
    }

    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        return m_41661_(context);
    }

    /** getRarity */
    public Rarity m_41791_() {
        return m_41720_().getRarity(this);
    }

    public Rarity getRarity() {
        return m_41791_();
    }

    /** getDescriptionId */
    public String m_41778_() {
        return m_41720_().getDescriptionId(this);
    }

    /** getUseAnimation */
    public UseAnim m_41780_() {
        return m_41720_().getUseAnimation(this);
    }

    public int getUseDuration() {
        return m_41720_().getUseDuration(this);
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().getAttributeModifiers(slot, this);
    }

    /** getHoverName */
    public Component m_41786_() {
        return m_41720_().getName(this);
    }

    public Component getHoverName() {
        return m_41786_();
    }

    /**
     * getTooltipLines: the name, then the item's own lines; Forge's ItemTooltipEvent is posted
     * with the finished list.
     */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        Level level = player == null ? null : player.m_9236_();
        m_41720_().appendHoverText(this, level, lines, flag);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines));
        return lines;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
