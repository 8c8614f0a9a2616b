/*
 * Makes Infinimeal's use, tooltip and name depend on the GLOBAL_INFINIMEAL config flag, and tags
 * the item with IVirtue. With the flag on, the useOn injection does nothing, and the tooltip and
 * name use Enigmatic Legacy's own keys. With the flag off, a player without the VIRTUE_RING curio
 * gets PASS before the original useOn runs, and the tooltip and name switch to this mod's keys.
 * Each method reads the flag when it is called, so a config change affects use, tooltip and name
 * together.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.Infinimeal;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Infinimeal.class)
public class InfinimealMixin extends Item implements IVirtue {

    /**
     * Item has no no-argument constructor, so this one is declared; Mixin does not merge it into
     * Infinimeal.
     */
    public InfinimealMixin(Properties pProperties) {
        super(pProperties);
    }

    /**
     * 未開啟全域設定時，只有戴著美德之戒的玩家才能使用
     */
    @Inject(at = @At(value = "HEAD"), method = "useOn", cancellable = true)
    public void onUseOn(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {

        // With the flag on, returning without touching cir lets the original useOn run for every
        // user.
        if (CommonConfig.GLOBAL_INFINIMEAL.get()) {

            return;
        }

        Player player = context.m_43723_();

        // When the context carries no player, the ring check is skipped and the original useOn
        // runs unchanged.
        if (player != null) {
            if (
                    !SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())
            ) {
                // setReturnValue on this cancellable HEAD injection cancels the original body, so
                // the item does nothing and PASS is returned for this use.
                cir.setReturnValue(InteractionResult.PASS);
            }
        }
    }

    /**
     * tooltip
     */
    @OnlyIn(Dist.CLIENT)
    @Overwrite
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {

        // @Overwrite replaces the original tooltip; every layout below starts after this single
        // void line.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

        // Read once, so both nested branches in this call see the same flag value.
        boolean globalInfinimeal = CommonConfig.GLOBAL_INFINIMEAL.get();

        if (Screen.m_96638_()) {

            // Both flag states give four lines in the same shape (first line, void, second,
            // third); only the key namespace differs.
            if (globalInfinimeal) {

                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.infinimeal1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.infinimeal2");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.infinimeal3");

            } else {

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.infinimeal1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.infinimeal2");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.infinimeal3");

            }

        } else {

            // With the flag on, only Enigmatic Legacy's holdShift line is added; with it off, the
            // alignment and blessed-ones pairs and this mod's holdShift line follow, split by void
            // lines.
            if (globalInfinimeal) {

                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.holdShift");

            } else {

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.alignment2");

                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");

                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");

            }

        }

    }

    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {

        // The name key follows the same flag, so a stack's displayed name changes as soon as the
        // config value does.
        if (CommonConfig.GLOBAL_INFINIMEAL.get()) {

            return Component.m_237115_("item.enigmaticlegacy.infinimeal");
        } else {

            return Component.m_237115_("item.covenant_of_the_seven.infinimeal");
        }
    }
}
