// Stand-in for Minecraft's net.minecraft.world.item.BowItem: holds only what the stand-ins need (the mod reacts to its arrows).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/**
 * A bow: drawn while used (needs an arrow in the inventory unless creative); letting go shoots an
 * arrow owned by the shooter, with power from the draw time. A full draw (20 ticks) makes a
 * critical arrow.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** getPowerForTime: 0..1 from the ticks drawn. */
    public static float m_40661_(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_7500_() && findArrow(player).m_41619_()) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack ammo = findArrow(player);
        if (ammo.m_41619_() && !player.m_7500_()) return;
        float power = m_40661_(m_8105_(stack) - timeLeft);
        if (power < 0.1F) return;
        if (!level.f_46443_) {
            AbstractArrow arrow = EntityType.ARROW.m_20615_(level);
            arrow.m_6027_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            arrow.m_5602_(player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.m_36762_(true);
            level.m_7967_(arrow);
        }
        if (!player.m_7500_()) ammo.m_41774_(1);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    private static ItemStack findArrow(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.ARROW)) return stack;
        }
        return ItemStack.f_41583_;
    }
}
