/*
 * Defines a usable item for a player who wears the virtue ring and has no open sky directly
 * overhead. On use it moves them to the highest standable spot in their own column and strikes a
 * lightning bolt there. The use method checks the ring, then the sky above the player, then scans
 * the column from the build limit downward. Only a found spot leads to the move, a 200-tick
 * cooldown and the bolt; every refusal returns PASS with the held stack. It has no curio equip
 * rule, and its tooltip is fixed lore with a shift branch.
 */
package net.beldavex.covenant_of_the_seven.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class RighteousMirrorItem extends Item implements IVirtue{

    /**
     * Epic rarity and a stack size of 1 are forced onto the passed properties.
     */
    public RighteousMirrorItem(Properties properties) { super(properties.m_41497_(Rarity.EPIC).m_41487_(1)); }

    /**
     * The order of checks matters. The cheap ring and sky tests run before the column scan, so a
     * refused use does no scanning and starts no cooldown.
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // The ring is checked on both sides, so the client does not move the player or start the
        // cooldown when the server refuses.
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) 
            return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));

        // Tests the block above the player's feet. A player who already has open sky overhead is
        // refused here.
        if (level.m_45527_(player.m_20183_().m_7494_()))
            return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));

        BlockPos playerPos = player.m_20183_();
        // Stays null if no block in the column passes all four checks, which leads to the PASS
        // branch at the end.
        BlockPos targetPos = null;

        // Scan down from the build limit for the highest solid block with two air blocks and open sky above it
        for (int y = level.m_151558_(); y >= level.m_141937_(); y--) {
            // Only Y changes during the scan; X and Z stay fixed to the player's column.
            BlockPos checkPos = new BlockPos(playerPos.m_123341_(), y, playerPos.m_123343_());

            // An empty collision shape gives nothing to stand on, so such blocks are skipped even
            // when the spaces above them are open.
            if (level.m_8055_(checkPos).m_60812_(level, checkPos).m_83281_()) continue;
            if (!level.m_8055_(checkPos.m_7494_()).m_60795_()) continue;
            if (!level.m_8055_(checkPos.m_6630_(2)).m_60795_()) continue;
            if (!level.m_45527_(checkPos.m_7494_())) continue;

            // The break keeps the first match from the top. With solid blocks at y=70 and y=64
            // that both qualify, the scan stops at 70 and the player lands at y=71.
            targetPos = checkPos;
            break;
        }

        if (targetPos != null) {
            // X and Z are the centre of the block column, e.g. 10.5 for 10.7. Y is the target plus
            // one, which is the first of the two blocks checked above it.
            player.m_6021_(playerPos.m_123341_() + 0.5, targetPos.m_123342_() + 1.0, playerPos.m_123343_() + 0.5);
            // A cooldown of 200 ticks, ten seconds at 20 ticks per second, starts only after a
            // successful move.
            player.m_36335_().m_41524_(this, 200);

            LightningBolt bolt = EntityType.f_20465_.m_20615_(player.m_9236_());
            // If the bolt cannot be created, the player has already been moved and the cooldown
            // set, so the use still reports SUCCESS.
            if (bolt == null)
                return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));

            bolt.m_20874_(true);
            // The bolt is placed at the same centred coordinates the player was moved to.
            bolt.m_6027_(playerPos.m_123341_() + 0.5, targetPos.m_123342_() + 1.0, playerPos.m_123343_() + 0.5);
            player.m_9236_().m_7967_(bolt);
            
            return new InteractionResultHolder<>(InteractionResult.SUCCESS, player.m_21120_(hand));
        } else
            return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }


    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level worldIn, @NotNull List<Component> list, @NotNull TooltipFlag flagIn) {
        // With shift held the three righteous_mirror lines are shown, otherwise the hint. The void
        // spacer and both blessedOnesOnly lines follow in either case.
        if(Screen.m_96638_()) {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.righteous_mirror1");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.righteous_mirror2");
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.righteous_mirror3");
        } else {
            ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.holdShift");
        }

        ItemLoreHelper.addLocalizedString(list, "tooltip.enigmaticlegacy.void");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly1");
        ItemLoreHelper.addLocalizedString(list, "tooltip.covenant_of_the_seven.blessedOnesOnly2");
    }
}
