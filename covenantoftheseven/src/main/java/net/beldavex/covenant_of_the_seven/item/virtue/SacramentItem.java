/*
 * Defines an equippable curio item that only a player meeting the virtue requirements can wear,
 * and whose tooltip reports bonuses derived from the client's aura value. canEquip requires the
 * virtue ring and a virtuous fraction of at least 0.995, both taken from shared helpers. The
 * tooltip reads live values from ClientResourceData and shows either a detailed bonus view or a
 * summary with warnings, depending on Screen.m_96638_(). The affinityComponent string is used as a
 * translatable key in several tooltip lines.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class SacramentItem extends Item implements ICurioItem, IVirtue {
    /**
     * Translatable key for the lines that name this item's affinity; it is fixed at construction.
     */
    protected final String affinityComponent;
    /**
     * Stored at construction; within this class it is only read back through getAffinity.
     */
    protected final String affinity;

    public SacramentItem(String affinity, String affinityComponent, Properties pProperties) {
        // The given Properties are changed before super receives them, so every instance gets EPIC
        // rarity, m_41487_(1) and m_41486_() whatever the caller set.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
        this.affinityComponent = affinityComponent;
        this.affinity = affinity;
    }

    /**
     * Needs a Player who wears the virtue ring and has a virtuous fraction of at least 0.995. A
     * fraction of 0.994 is refused even with the ring, and once past the first check any
     * non-player entity is refused.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // When the entity's f_19797_ is zero, the ring and fraction checks are skipped and any
        // entity may equip it.
        if (slotContext.entity().f_19797_ == 0) return true;
        return slotContext.entity() instanceof Player player && (
                SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) &&
                        ModUtils.getVirtuousFraction(player) >= 0.995
        );
    }

    /**
     * A blank spacer line is added before either branch; the detailed branch uses live aura, the
     * other uses the stored virtuous-time percentage.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        if (Screen.m_96638_()) {
            // If Minecraft.m_91087_().f_91074_ is null, the detailed branch adds nothing after the
            // leading spacer.
            if (Minecraft.m_91087_().f_91074_ != null) {
                int aura = ClientResourceData.getCurrentAura();
                // Scales aura against 2,000,000 and raises the magnitude to the power 2.321928,
                // keeping the sign: 2,000,000 gives 1.0, 1,000,000 gives about 0.2, and -1,000,000
                // gives about -0.2.
                double auraMultiplier_MagicResist = Math.signum(aura) * Math.pow(Math.abs(aura / 2000000D), 2.321928);
                // A linear scale with no later multiplication by 100: aura 2,500 gives 2.5, which
                // the cast below shows as "+2%".
                double auraMultiplier_Reflect = (aura / 1000D);
                // Multiplies by 100 and truncates toward zero, adding "+" only when the value is
                // strictly positive: 0.2 becomes "+20%", -0.2 becomes "-20%" and 0 becomes "0%".
                String auraMultiplierDisplay_MagicResist = (auraMultiplier_MagicResist > 0 ? "+" : "") + (int) (auraMultiplier_MagicResist * 100) + "%";
                String auraMultiplierDisplay_Reflect = (auraMultiplier_Reflect > 0 ? "+" : "") + (int) (auraMultiplier_Reflect) + "%";

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.divine_scroll7");
                // Strictly positive values are coloured DARK_GRAY and zero or negative ones RED;
                // the reflection line below uses the same rule.
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament1", auraMultiplier_MagicResist > 0 ? ChatFormatting.DARK_GRAY : ChatFormatting.RED, auraMultiplierDisplay_MagicResist, Component.m_237115_(affinityComponent).m_7220_(Component.m_237115_("tooltip.covenant_of_the_seven.sacrament_magic_resist")));
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament2", auraMultiplier_Reflect > 0 ? ChatFormatting.DARK_GRAY : ChatFormatting.RED, auraMultiplierDisplay_Reflect, Component.m_237115_(affinityComponent).m_7220_(Component.m_237115_("tooltip.covenant_of_the_seven.sacrament_damage_reflection")));

                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.trait1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.trait2");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
            }
        } else {

            // Here the summary shows warnings, affinity lines and the holdShift prompt instead of
            // numbers.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament_warning1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament_warning2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament_warning3");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament5", ChatFormatting.GOLD, Component.m_237115_(affinityComponent));
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament6");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament9");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament3", ChatFormatting.GOLD, Component.m_237115_(affinityComponent));
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.sacrament4", ChatFormatting.GOLD, Component.m_237115_(affinityComponent));

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            // The fraction is multiplied by 100 and shown with one decimal, so 0.9954 becomes
            // "99.5%".
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, String.format("%.1f%%", ClientResourceData.getVirtuousTimePercentage() * 100));

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }

    /**
     * Returns the raw key string, not a built component.
     */
    public String getAffinityComponent() {
        return affinityComponent;
    }

    public String getAffinity() {
        return affinity;
    }
}
