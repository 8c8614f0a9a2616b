/*
 * Defines an item that, when a server player finishes with it, adds one to a per-player
 * consumption count held in a capability. The first seven uses also grant escalating effects taken
 * from the config. The count read before the increment sets both the effect strength and when the
 * single sync packet goes out, which happens on the seventh use. On the client, the tooltip
 * branches on a status flag from ClientResourceData and on Screen.m_96638_(), giving a short or a
 * detailed description for each state.
 */
package net.beldavex.covenant_of_the_seven.item;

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

public class AmbrosialArborItem extends Item{
    /**
     * Caps the uses that grant effects; once the count reaches this value it still goes up, but
     * later uses give nothing.
     */
    private static final int MAX_CONSUMPTIONS = 7;
    public static final FoodProperties AMBROSIAL_ARBOR = (new FoodProperties.Builder())
            .m_38765_().m_38760_(20).m_38758_(1.2F).m_38767_();
    /**
     * Rarity is forced to EPIC on the passed properties, overriding whatever the caller set,
     * before they reach Item.
     */
    public AmbrosialArborItem(Properties properties) {super(properties.m_41497_(Rarity.EPIC));}

    @Override
    public @NotNull ItemStack m_5922_(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull LivingEntity pEntityLiving) {
        // Only server players are handled; any other entity falls straight through to the
        // superclass result.
        if (pEntityLiving instanceof ServerPlayer) {
            ServerPlayer serverplayer = (ServerPlayer)pEntityLiving;
            serverplayer.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(consumptionCount -> {
                // The count is captured before adding, so the first use sees 0 and the seventh
                // sees 6; every check below compares this captured value, not the new one.
                int initialCount = consumptionCount.getCount();
                consumptionCount.addCount(1);
                // Example: with initialCount 2, each configured effect lasts 3 × 20 × 60 = 3600
                // ticks (three minutes) at amplifier 2; from initialCount 7 upward nothing is
                // applied.
                if (initialCount < MAX_CONSUMPTIONS) {
                    CommonConfig.AMBROSIAL_EFFECTS.get().forEach(effectID -> {
                        // Config entries that don't resolve to a registered effect give null and
                        // are skipped, so one bad id doesn't stop the other effects.
                        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(effectID));
                        if (effect != null) {
                            serverplayer.m_7292_(new MobEffectInstance(effect, (initialCount + 1) * 20 * 60, initialCount, true, true, true));
                        }
                    });
                }
                // Fires only on the use that takes the count from 6 to 7, telling this player's
                // client the status is now true; later uses never resend it.
                if (initialCount == MAX_CONSUMPTIONS - 1)
                    ModMessages.sendToPlayer(new AmbrosialArborSyncPacket(true), serverplayer);
            });
        }
        // The superclass result is returned whether or not the capability was present, so the
        // stack is handled the same way in both cases.
        return super.m_5922_(pStack, pLevel, pEntityLiving);
    }

    /**
     * The client status flag picks the completed or uncompleted text, and Screen.m_96638_() picks
     * the long form; the short form always ends with a void line and the holdShift hint.
     */
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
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
