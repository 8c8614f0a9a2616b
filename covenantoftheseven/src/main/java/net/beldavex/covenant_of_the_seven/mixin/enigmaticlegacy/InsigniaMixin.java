/*
 * Reshapes the Enigmatic Legacy Insignia curio by merging these members into its class at load
 * time. Equipping is gated on the wearer already having the virtue ring curio, except on the
 * entity's first tick. The tooltip is fully replaced with a Shift-dependent layout followed by the
 * custom name and tag-display state stored on the stack. The display name is fixed to one
 * translation key, and the attribute tooltip is emptied.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.helpers.ItemNBTHelper;
import com.aizistral.enigmaticlegacy.items.Insignia;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mixin(value = Insignia.class)
public class InsigniaMixin extends Item implements ICurioItem, IVirtue {


    public InsigniaMixin(Item.Properties pProperties) {
        super(pProperties);
    }





    /**
     * Returns true on the first tick; after that, only a Player wearing the virtue ring passes, so
     * any non-player entity is refused.
     */
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Always allowed on the entity's first tick
        if (slotContext.entity().f_19797_ == 0) {
            return true;
        }
        return (slotContext.entity() instanceof Player player && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()));
    }








    /**
     * Overwrite replaces the target's whole tooltip body, so none of its original lines remain.
     */
    @Overwrite
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn){
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // True branch gives the detailed lines; the other branch shows the summary and a
        // hold-Shift hint.
        if (Screen.m_96638_())
        {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insignia_slot");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insignia1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insignia2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insignia3");
        }
        else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        // The double cast is needed because this class is not an Insignia at compile time, though
        // after merging `this` is one at runtime.
        Insignia insignia = (Insignia) (Object) this;
        insignia.getCustomName(stack).ifPresent(name -> {
            // The custom name is passed as a format argument, so it appears only when the stack
            // has one.
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insigniaName", null, name);
        });
        // The key suffix follows the stack's boolean, which defaults to true when absent: a fresh
        // stack gives "insigniaTagDisplayEnabled".
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.insigniaTagDisplay" + (ItemNBTHelper.getBoolean(stack, "tagDisplayEnabled", true) ? "Enabled" : "Disabled"));
    }


    @NotNull
    @Override
    public Component m_7626_(@NotNull ItemStack stack) {
        // Every stack shows the same name, whatever its contents.
        return Component.m_237115_("item.covenant_of_the_seven.insignia");
    }

    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack){
        // Empties the caller's list in place and returns it, dropping any attribute lines already
        // collected.
        tooltips.clear();
        return tooltips;
    }



}
