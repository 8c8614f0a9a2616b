// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext: holds only the members this mod calls.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Who used which stack on which block. */
public class UseOnContext {
    @Nullable
    private final Player player;

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockPos clickedPos) {
        this.player = player;
    }

    /** getPlayer */
    @Nullable
    public Player m_43723_() {
        return player;
    }
}
