// Stand-in for Blood Magic's master ritual stone block entity: activation and running of a ritual.
package wayoftime.bloodmagic.common.tile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import wayoftime.bloodmagic.common.block.BloodMagicBlocks;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.ritual.IMasterRitualStone;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualComponent;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/**
 * The master stone: it has an owner (whose soul network pays), and once a ritual is activated on it,
 * it runs the ritual every refresh interval while its level ticks, paying the refresh cost each time.
 */
public class TileMasterRitualStone extends BlockEntity implements IMasterRitualStone {
    private final Level level;
    @Nullable
    private UUID owner;
    @Nullable
    private Ritual currentRitual;
    private int activeTime;

    public TileMasterRitualStone(Level level, BlockPos pos) {
        super(pos);
        this.level = level;
    }

    /** Puts a master stone with its block entity at pos. */
    public static TileMasterRitualStone place(Level level, BlockPos pos, UUID owner) {
        level.setBlockAndUpdate(pos, BloodMagicBlocks.MASTER_RITUAL_STONE.m_49966_());
        TileMasterRitualStone stone = new TileMasterRitualStone(level, pos);
        stone.owner = owner;
        level.setBlockEntity(stone);
        return stone;
    }

    /**
     * Activation (the activation crystal used on the stone): the ritual's stones must stand where its layout
     * says, and the owner's network must hold the activation cost, which is taken. True when the ritual starts.
     */
    public boolean activateRitual(Ritual ritual) {
        if (owner == null || currentRitual != null || !isLayoutBuilt(ritual)) {
            return false;
        }
        SoulNetwork network = NetworkHelper.getSoulNetwork(owner);
        int cost = ritual.getActivationCost();
        if (network.getCurrentEssence() < cost || network.syphon(new SoulTicket(cost)) < cost) {
            return false;
        }
        currentRitual = ritual.getNewCopy();
        activeTime = 0;
        return true;
    }

    private boolean isLayoutBuilt(Ritual ritual) {
        BlockPos master = m_58899_();
        for (RitualComponent component : ritual.getComponents()) {
            BlockPos offset = component.getOffset();
            BlockPos at = master.m_7918_(offset.getX(), offset.getY(), offset.getZ());
            if (level.m_8055_(at).m_60734_() != BloodMagicBlocks.ritualStone(component.getRuneType())) {
                return false;
            }
        }
        return true;
    }

    /** One tick of the level: the active ritual runs each refresh interval, paid from the owner's network. */
    @Override
    public void tick() {
        if (currentRitual == null || level.m_5776_() || level.m_7702_(m_58899_()) != this) {
            return;
        }
        activeTime++;
        if (activeTime % currentRitual.getRefreshTime() != 0) {
            return;
        }
        int refresh = currentRitual.getRefreshCost();
        if (refresh > 0 && NetworkHelper.getSoulNetwork(owner).syphon(new SoulTicket(refresh)) < refresh) {
            return;
        }
        currentRitual.performRitual(this);
    }

    @Override
    public Level getWorldObj() {
        return level;
    }

    @Override
    public UUID getOwner() {
        return owner;
    }

    @Override
    public BlockPos getMasterBlockPos() {
        return m_58899_();
    }
}
