/*
 * Defines a curio item that only a player can equip, and only while wearing the VIRTUE_RING curio
 * with a virtuous fraction of at least 0.995. Each item carries an affinity string that is written
 * into several tooltip lines. Screen.m_96638_() picks the tooltip view. One view shows magic
 * resist and damage reflection percentages scaled by ClientResourceData.getCurrentAura(). The
 * other shows the affinity, a holdShift prompt and the player's virtuous time percentage. Neither
 * the equip rule nor the tooltip reads or writes item stack data.
 */
package net.beldavex.covenant_of_the_seven.item;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.client.ClientResourceData;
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
     * Set once by the constructor and appended to tooltip text. For example, an affinity of "Fire"
     * produces "Fire Magic Resist" and "Fire Damage Reflection".
     */
    protected final String affinity;

    public SacramentItem(String affinity, Properties pProperties) {
        // Applies Rarity.EPIC, a count of 1 and m_41486_() to the caller's Properties before Item
        // receives them. Every sacrament therefore gets these settings, whatever the registering
        // code set earlier.
        super(pProperties.m_41497_(Rarity.EPIC).m_41487_(1).m_41486_());
        this.affinity = affinity;
    }

    /**
     * All three tests must pass: the slot's entity is a Player, that player wears VIRTUE_RING, and
     * the virtuous fraction is at least 0.995. A non-player fails the instanceof test before
     * either lookup runs. A fraction of exactly 0.995 passes and 0.994 fails.
     */
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return slotContext.entity() instanceof Player player && ((SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && (ModUtils.getVirtuousFraction(player) >= 0.995)));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(@NotNull ItemStack itemStack,@Nullable Level world,@NotNull List<Component> tooltipList,@NotNull TooltipFlag iTooltipFlag) {
        // This leading void entry is added before the branch. A shift view with no local player
        // therefore still contains this single entry.
        ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
        // True selects the detailed aura view; false selects the summary, which ends with the
        // holdShift prompt.
        if (Screen.m_96638_()){
            // The shift view needs the local client player. When it is null, nothing is added
            // after the leading entry.
            if (Minecraft.m_91087_().f_91074_ != null) {
                int aura = ClientResourceData.getCurrentAura();
                // Signed power curve: aura 2,000,000 gives 1.0 (+100%), 1,000,000 gives
                // 0.5^2.321928 ≈ 0.2 (+20%), and -1,000,000 gives -0.2, because signum restores
                // the sign that abs removed. Dividing by 2000000.0 makes this double arithmetic,
                // so small auras are not truncated to zero before the power is taken.
                double auraMultiplier_MagicResist = Math.signum(aura) * Math.pow(Math.abs(aura / 2000000.0), 2.321928);
                // Linear and already a percent: aura 50,000 gives 50.0, shown as +50%.
                double auraMultiplier_Reflect = aura / 1000.0;
                // The int cast truncates toward zero, so 0.2049 shows +20% and 0.004 shows +0%.
                // Negative values keep their own minus sign, so only positive values get the added
                // plus.
                String auraMultiplierDisplay_MagicResist =  (auraMultiplier_MagicResist > 0 ? "+" : "") + (int) (auraMultiplier_MagicResist * 100) + "%";
                String auraMultiplierDisplay_Reflect =  (auraMultiplier_Reflect > 0 ? "+" : "") + (int) (auraMultiplier_Reflect) + "%";
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.divine_scroll7");
                // Zero and negative multipliers are colored RED; only positive ones are DARK_GRAY.
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament1", auraMultiplier_MagicResist > 0 ? ChatFormatting.DARK_GRAY : ChatFormatting.RED, auraMultiplierDisplay_MagicResist, this.getAffinity() + " Magic Resist");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament2", auraMultiplier_Reflect > 0 ? ChatFormatting.DARK_GRAY : ChatFormatting.RED, auraMultiplierDisplay_Reflect, this.getAffinity() + " Damage Reflection");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.trait1");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.trait2");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
                ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
            }
        } else {
            // Summary view. It is built without the local-player check that the shift view uses.
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament_warning1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament_warning2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament_warning3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament5", ChatFormatting.GOLD, this.getAffinity());
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament6");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament7");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament8");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament9");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament3", ChatFormatting.GOLD, this.getAffinity());
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.sacrament4", ChatFormatting.GOLD, this.getAffinity());
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.holdShift");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly2");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly3");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            // Truncates the fraction to a whole percent: 0.874 shows 87% and 0.999 shows 99%.
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.worthyOnesOnly4", ChatFormatting.WHITE, ((int) (ClientResourceData.getVirtuousTimePercentage() * 100)) + "%");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(tooltipList, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
        }
    }

    /**
     * Returns the constructor's affinity unchanged; each affinity-bearing tooltip line reads it
     * through this getter.
     */
    public String getAffinity() {
        return this.affinity;
    }
}
