/*
 * Changes shield blocking for players whose f_20935_ is the glacial shield, from the head of
 * isDamageSourceBlocked. Damage whose m_19385_() contains the glacial protection marker is
 * reported as unblocked. Other damage is reported as blocked after a side effect, provided the
 * item's use animation is BLOCK and the source lacks the f_276146_ tag. A projectile is replaced
 * by a new one of the same type sent along the player's look vector, or a living direct attacker
 * has m_146917_ applied. When no return value is set, the original method runs.
 */
package net.beldavex.covenant_of_the_seven.mixin.minecraft;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Shadow protected ItemStack f_20935_; // useItem

    @Inject(method = "isDamageSourceBlocked", at = @At("HEAD"), cancellable = true)
    private void onDamageSourceBlocking(DamageSource pDamageSource, CallbackInfoReturnable<Boolean> cir) {

        if (((LivingEntity) (Object) this) instanceof Player player) {

            if (f_20935_.m_150930_(ModItems.GLACIAL_SHIELD.get())) {

                Item item = this.f_20935_.m_41720_();

                // Checked before the blocking branch, so this marker wins even while the shield is
                // raised.
                if(pDamageSource.m_19385_().contains(".covenant.glacial_protection")) {
                    cir.setReturnValue(false);
                    return;
                }

                if (item.m_6164_(this.f_20935_) == UseAnim.BLOCK && !pDamageSource.m_269533_(DamageTypeTags.f_276146_)) {
                    Entity directEntity = pDamageSource.m_7640_();

                    // The copy is made only when f_46443_ is false on the player's level.
                    // Otherwise a projectile falls to the else branch, which it does not match,
                    // and is still reported as blocked.
                    if (!player.m_9236_().f_46443_ && directEntity instanceof Projectile projectile) {
                        Level level = player.m_9236_();
                        Entity reflectedRaw = projectile.m_6095_().m_20615_(level);

                        if (reflectedRaw instanceof Projectile reflectedProjectile) {
                            Vec3 look = player.m_20154_();

                            reflectedRaw.m_146884_(player.m_20299_(1.0F));
                            // The new projectile keeps the original's owner from m_19749_() and is
                            // aimed with the look components at 2.0F and 0.0F before being added.
                            // The original then gets m_146870_().
                            reflectedProjectile.m_5602_(projectile.m_19749_());
                            reflectedProjectile.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 2.0F, 0.0F);
                            level.m_7967_(reflectedProjectile);
                            projectile.m_146870_();
                        }
                    } else if (directEntity instanceof LivingEntity) {
                        LivingEntity livingEntity = (LivingEntity) directEntity;

                        if (livingEntity.m_6084_()) {
                            // 12 * 50 = 600 is the value passed here.
                            livingEntity.m_146917_(12 * 50);
                        }
                    }

                    // Reached for every source that passed the BLOCK and tag test, whether or not
                    // a projectile copy was made or an attacker was affected.
                    cir.setReturnValue(true);
                }
            }
        }
    }
}
