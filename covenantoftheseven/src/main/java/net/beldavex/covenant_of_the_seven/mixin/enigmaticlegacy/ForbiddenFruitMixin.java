/*
 * Adds to ForbiddenFruit's tooltip and fixes its display name through Mixin. After the original
 * appendHoverText finishes, the injected handler appends three lines of this mod's text. It does
 * so only when Screen.m_96638_() is true and the original text already contains the
 * regeneration-reduction percentage. m_7626_ returns one translatable name for every stack.
 */
package net.beldavex.covenant_of_the_seven.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.items.ForbiddenFruit;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ForbiddenFruit.class)
public class ForbiddenFruitMixin extends Item {

    public ForbiddenFruitMixin(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Runs at TAIL so that it can search the lines the original method has just appended.
     */
    @OnlyIn(Dist.CLIENT)
    @Inject(at = @At(value = "TAIL"), method = "appendHoverText")
    private void onAppendHoverText(ItemStack stack, @Nullable Level worldIn, List<Component> list, TooltipFlag flagIn, CallbackInfo ci) {

        if (Screen.m_96638_()) {

            // 只在原有的再生減免行存在時追加提示
            boolean foundRegenLine = list.stream().anyMatch(component -> component.getString().contains(ForbiddenFruit.regenerationSubtraction + "%"));

            // The test is a substring match on each line's plain text. If regenerationSubtraction
            // were 50, any line containing "50%" would count, even one about something else. When
            // no line matches, nothing is added.
            if (foundRegenLine) {

                // A void line separates the original text from the three appended forbiddenFruit
                // lines.
                ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");

                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.forbiddenFruit1");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.forbiddenFruit2");
                ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.forbiddenFruit3");

            }

        }
    }

    /**
     * Fixed key under this mod's namespace; the stack is not consulted.
     */
    @Override
    public @NotNull Component m_7626_(@NotNull ItemStack stack) {

        return Component.m_237115_("item.covenant_of_the_seven.forbidden_fruit");
    }
}
