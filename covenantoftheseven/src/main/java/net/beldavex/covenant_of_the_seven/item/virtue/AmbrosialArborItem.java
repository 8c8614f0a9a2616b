/*
 * Defines a food item whose effect grows with how many times a server player has eaten it, tracked
 * in a per-player consumption capability. m_5922_ reads the count, adds one, and applies every
 * effect named in CommonConfig.AMBROSIAL_EFFECTS, with duration and amplifier scaled by the old
 * count. On the seventh eat it also sends an AmbrosialArborSyncPacket. The client reads a flag
 * from ClientResourceData in m_7373_ and uses it to choose between two tooltip sets.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.network.AmbrosialArborSyncPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class AmbrosialArborItem extends Item {

    /**
     * Number of eats that still grant effects; once the stored count reaches it, each further eat
     * only increments the capability.
     */
    private static final int MAX_CONSUMPTIONS = 7;
    /**
     * Public food profile built with the fixed values 20 and 1.2F; this class itself never reads
     * it.
     */
    public static final FoodProperties AMBROSIAL_ARBOR = (new FoodProperties.Builder()).m_38765_().m_38760_(20).m_38758_(1.2F).m_38767_();

    public AmbrosialArborItem(Item.Properties properties) {
        super(properties.m_41497_(Rarity.EPIC));
    }

    @Override
    public @NotNull ItemStack m_5922_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        // Only a ServerPlayer is tracked, so other entities, and client-side calls, skip the
        // capability work and go straight to the super call.
        if (entity instanceof ServerPlayer player) {
            player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(consumptionCount -> {
                // The count is read before adding 1, so the effects below use the value from
                // before this eat; the first eat sees 0.
                int initialCount = consumptionCount.getCount();
                consumptionCount.addCount(1);

                // Example: on the third eat initialCount is 2, so each effect lasts (2 + 1) * 20 *
                // 60 = 3600 ticks at amplifier 2. Once initialCount reaches 7 no effect is given,
                // but the counter keeps rising.
                if (initialCount < MAX_CONSUMPTIONS) {
                    CommonConfig.AMBROSIAL_EFFECTS.get().forEach(effectID -> {
                        // A config entry that names no registered effect yields null and is
                        // skipped without any message.
                        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(effectID));
                        if (effect != null)
                            player.m_7292_(new MobEffectInstance(effect, (initialCount + 1) * 20 * 60, initialCount, true, true, true));
                    });
                }

                // Fires only on the eat where the old count is 6, which is the seventh eat;
                // earlier and later eats send no packet.
                if (initialCount == MAX_CONSUMPTIONS - 1)
                    ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(true), player);
            });
        }
        // Runs after the capability work for every entity, so the base item handling still applies
        // and its result is returned unchanged.
        return super.m_5922_(stack, level, entity);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Four layouts. The ClientResourceData flag picks the arbor7 to arbor12 keys or the arbor1
        // to arbor6 keys, and Screen.m_96638_() picks the long or short form. Both short forms end
        // with a void spacer and the holdShift prompt.
        if (Screen.m_96638_()) {
            if (ClientResourceData.getAmbrosialArborStatus()) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor8");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor10");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor11");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor12");
            } else {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor2");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor3");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor4");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor5");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor6");
            }
        } else {
            if (ClientResourceData.getAmbrosialArborStatus()) {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor7");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor9");
            } else {
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.ambrosial_arbor1");
            }
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
    }
}
