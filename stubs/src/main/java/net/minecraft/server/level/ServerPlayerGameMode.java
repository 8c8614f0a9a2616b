// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: holds only what the stand-ins need.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** How the server carries out a player's right click with an item in hand. */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * useItem: nothing for a spectator or an item on cooldown; otherwise the stack's use runs and
     * the stack it returns goes into the hand (an empty one when used up).
     */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack after = result.getObject();
        if (after != stack || after.m_41619_()) {
            player.m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        }
        return result.getResult();
    }

    /**
     * useItemOn: a right click on a block with the stack in hand. Nothing for a spectator or an item on
     * cooldown; otherwise the stack's useOn runs on the clicked block (blocks have no use of their own here).
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       net.minecraft.world.phys.BlockHitResult hit) {
        if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        return stack.useOn(new net.minecraft.world.item.context.UseOnContext(level, player, hand, stack, hit.m_82425_()));
    }
}
