/*
 * Cancels disableShield at its head whenever the stack from m_21211_() is the glacial shield,
 * whatever pBecauseOfAxe holds. That item is never disabled through this method, and other stacks
 * go through unchanged.
 */
package net.beldavex.covenant_of_the_seven.mixin.minecraft;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class PlayerMixin {
    @Inject(method = "disableShield", at = @At("HEAD"), cancellable = true)
    private void onDisableShield(boolean pBecauseOfAxe, CallbackInfo ci) {
        Player player = (Player) (Object) this;

        if (player.m_21211_().m_150930_(ModItems.GLACIAL_SHIELD.get())) {
            ci.cancel();
        }
    }
}
