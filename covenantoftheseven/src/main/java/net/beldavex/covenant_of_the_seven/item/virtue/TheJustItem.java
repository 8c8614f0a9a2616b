/*
 * Item that acts only for a player who wears the VIRTUE_RING curio, as reported by
 * SuperpositionHandler.hasCurio. Right-click fires a light projectile. Hitting an armor stand
 * restores each damageable armor piece on it to full durability, with a particle burst and a
 * sound. Both effects run only on the server and share the item's one cooldown entry, so a shot
 * (20 ticks) briefly blocks a repair and a repair (240 ticks) blocks further shots. The tooltip
 * shows short lore, or detailed lines while Shift is held.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import de.ellpeck.naturesaura.entities.EntityLightProjectile;
import de.ellpeck.naturesaura.entities.ModEntities;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class TheJustItem extends Item implements IVirtue{
    /**
     * Whatever Properties the caller passes, the constructor forces EPIC rarity, a stack size of
     * one and fire resistance.
     */
    public TheJustItem(Properties pProperties) {
        super(pProperties.rarity(Rarity.EPIC).stacksTo(1).fireResistant());
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // Projectiles are spawned only on the server, which syncs them to clients; without the
        // ring, control falls through to PASS.
        if (!level.isClientSide && SuperpositionHandler.hasCurio(player,ModItems.VIRTUE_RING.get())) {
            EntityLightProjectile lightSource = new EntityLightProjectile(ModEntities.LIGHT_PROJECTILE,player,level);
            // Aims along the player's pitch and yaw with no extra roll, at speed 1.5 and
            // inaccuracy 1.0, so shots scatter slightly.
            lightSource.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(lightSource);
            // Twenty ticks is one second; hurtEnemy checks this same entry, so a shot also briefly
            // blocks a repair.
            player.getCooldowns().addCooldown(this, 20); // 设置冷却时间
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.getItemInHand(hand));
        }

        // PASS leaves the stack unchanged and lets the game go on to other handling, such as the
        // other hand.
        return new InteractionResultHolder<>(InteractionResult.PASS, player.getItemInHand(hand));
    }

    @Override
    public boolean hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        // Non-player attackers never trigger the repair, and client-side calls do nothing.
        if(!attacker.level().isClientSide() && attacker instanceof Player player){
            // The cooldown is tested first, so a recent shot or repair suppresses the effect;
            // targets other than armor stands are ignored.
            if(!player.getCooldowns().isOnCooldown(this) && SuperpositionHandler.hasCurio(player,ModItems.VIRTUE_RING.get()) && target instanceof ArmorStand){
                Iterable<ItemStack> armorSlots = target.getArmorSlots();  // 获取盔甲槽中的所有物品堆栈
                // Each stack is changed in place, so the stand's worn armor is repaired directly
                // rather than replaced.
                for (ItemStack armor : armorSlots) {  // 遍历盔甲槽
                    if (!armor.isEmpty() && armor.isDamageableItem()) {  // 如果盔甲不为空并且可以受损
                        armor.setDamageValue(0);  // 将耐久度设置为最大值
                    }
                }
                // A single blastwave particle, with colour vector (2, 2, 2) and size 2, marks the
                // repair at the stand's position.
                MagicManager.spawnParticles(
                        target.level(),
                        new BlastwaveParticleOptions(new Vector3f(2.0f, 2.0f, 2.0f), 2.0f),  // 粒子类型
                        target.getX(), target.getY(), target.getZ(),                         // 粒子发射位置
                        1,                                                                    // 粒子数量
                        0.0, 0.0, 0.0,                                                       // 粒子位置偏移 (X, Y, Z)
                        0.0,                                                                 // 粒子速度 (惯性)
                        true                                                                  // 是否始终可见
                );
                // 播放净化音效
                target.level().playSound(null, target.blockPosition(), SoundRegistry.CLEANSE_CAST.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                // 240 ticks, twelve seconds, before another repair or shot.
                player.getCooldowns().addCooldown(this, 240);
            }
        }
        // False is returned on the repair path and on every skipped path alike.
        return false;

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // Shift swaps the short lore (the_just1 and 2 plus a hold-Shift hint) for the detailed
        // lines the_just3 to 11.
        if (Screen.hasShiftDown()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just3");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just4");

            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just5");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just6");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just7");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just8");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just9");

            //装备效果
            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just10");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just11");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.the_just2");

            ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }
        // Runs after either branch, so every tooltip ends with the same three entries.
        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }

}
