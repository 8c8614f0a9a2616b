/*
 * Adds a seraphic heart drop to tickDeath on EnderDragon. At the head, while f_31084_ is 0, the
 * player returned by m_21232_() is stored on the dragon. At the return, once f_31084_ is 200 on a
 * ServerLevel, that stored player must wear the virtue ring and have a virtuous fraction of at
 * least 0.995. If so, and their heart count is below 5, the count goes up by one and a
 * PermanentItemEntity they own appears at the dragon's centre. The drop relies on the capture made
 * by an earlier call on the same dragon.
 */
package net.beldavex.covenant_of_the_seven.mixin.minecraft;

import com.aizistral.enigmaticlegacy.entities.PermanentItemEntity;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.objects.Vector3;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public class EnderDragonMixin {

    @Shadow
    public int f_31084_;

    /**
     * Per-dragon field added by the mixin. It stays null unless the head injection saw a Player,
     * and the return injection reads it without clearing it.
     */
    @Unique
    private Player covenant_of_the_seven$storedKiller;

    @Inject(method = "tickDeath", at = @At("HEAD"))
    private void onTickDeathStart(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;

        // Remember the killing player on the first tick of the death animation
        if (this.f_31084_ == 0 && dragon.m_21232_() instanceof Player player) {
            this.covenant_of_the_seven$storedKiller = player;
        }
    }

    /**
     * require = 1 makes mixin application fail if this return injection cannot be placed, rather
     * than silently dropping the reward.
     */
    @Inject(method = "tickDeath", at = @At("RETURN"), require = 1)
    private void onTickDeath(CallbackInfo ci) {
        EnderDragon dragon = (EnderDragon) (Object) this;
        if (this.f_31084_ == 200 && dragon.m_9236_() instanceof ServerLevel) {
            if (SuperpositionHandler.hasCurio(this.covenant_of_the_seven$storedKiller, ModItems.VIRTUE_RING.get()) && ModUtils.getVirtuousFraction(this.covenant_of_the_seven$storedKiller) >= 0.995) {

                this.covenant_of_the_seven$storedKiller.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(seraphicHeart -> {

                    // Caps the count at 5. A count of 4 becomes 5 and drops a heart, while a count
                    // of 5 leaves both the count and the world unchanged.
                    if(seraphicHeart.getCount() < 5) {
                        seraphicHeart.incrementCount();
                    } else {
                        // Leaves only the lambda, so the heart spawn below is skipped.
                        return;
                    }

                    Vector3 center = Vector3.fromEntityCenter(dragon);
                    PermanentItemEntity heart = new PermanentItemEntity(dragon.m_9236_(), center.x, center.y, center.z, new ItemStack(ModItems.SERAPHIC_HEART.get(), 1));
                    heart.setOwnerId(this.covenant_of_the_seven$storedKiller.m_20148_());
                    dragon.m_9236_().m_7967_(heart);
                });
            }
        }
    }
}
