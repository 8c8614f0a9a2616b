/*
 * Defines a Blood Magic ritual that runs once, only on the server and only while its owner is
 * online. It strikes lightning at the master stone and removes the stone. If the owner is standing
 * on the stone, it also empties their first "blasphemy" curio slot and kills them. The remaining
 * methods supply a zero refresh cost, the rune layout and fresh instances.
 */
package net.beldavex.covenant_of_the_seven.ritual;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

import wayoftime.bloodmagic.ritual.EnumRuneType;
import wayoftime.bloodmagic.ritual.IMasterRitualStone;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualComponent;
import wayoftime.bloodmagic.ritual.RitualRegister;

@RitualRegister("shatterblasphemy")
public class ShatterBlasphemy extends Ritual {
    public ShatterBlasphemy() {
        super("shatterblasphemy", 0, 6666666, "ritual.covenant_of_the_seven.shatterblasphemy");
    }

    @Override
    public void performRitual(IMasterRitualStone masterRitualStone) {
            Level world = masterRitualStone.getWorldObj();
            if (world.isClientSide) return;

            // The owner is looked up by UUID among online players only, so an offline owner makes
            // the ritual return and leave everything untouched.
            ServerPlayer owner = Objects.requireNonNull(world.getServer()).getPlayerList().getPlayer(masterRitualStone.getOwner());
            if(owner == null) return;

            BlockPos pos = masterRitualStone.getMasterBlockPos();
            LightningBolt lightningbolt = EntityType.LIGHTNING_BOLT.create(world);
            // Bailing out here happens before any effect, so the stone survives if the bolt cannot
            // be created.
            if(lightningbolt == null) return;
            // Adding 0.5 to X and Z centres the bolt on the stone's block, and Y is kept, so it
            // lands at the block's base.
            lightningbolt.moveTo(masterRitualStone.getMasterBlockPos().getX() + 0.5, masterRitualStone.getMasterBlockPos().getY(), masterRitualStone.getMasterBlockPos().getZ() + 0.5);
            world.addFreshEntity(lightningbolt);

            // The owner standing on the master stone, in its world, loses the curio and dies
            if(owner.level() == world && owner.blockPosition().below().equals(pos)) {
                // Slot 0 is emptied before the kill, so the slot is already empty when the death
                // is handled.
                CuriosApi.getCuriosHelper().setEquippedCurio(owner, "blasphemy", 0, ItemStack.EMPTY);
                owner.kill();
            }
            // This runs whether or not the owner was on the stone, and false means the block gives
            // no drops.
            world.destroyBlock(pos, false);
    }

    @Override
    public int getRefreshCost() {
        return 0;
    }

    @Override
    public void gatherComponents(Consumer<RitualComponent> components) {
        // The integer just before each rune type is the height layer, running from 0 up to 9:
        // earth at the base, fire in the middle, water and dusk low, and air topmost at 8 and 9.
        addParallelRunes(components, 6, 0, EnumRuneType.EARTH);

        addOffsetRunes(components, 4, 5, 0, EnumRuneType.EARTH);
        addParallelRunes(components, 5, 1, EnumRuneType.EARTH);
        addOffsetRunes(components, 3, 4, 1, EnumRuneType.EARTH);

        addParallelRunes(components, 4, 2, EnumRuneType.FIRE);
        addOffsetRunes(components, 2, 3, 2, EnumRuneType.FIRE);

        addParallelRunes(components, 3, 3, EnumRuneType.FIRE);
        addParallelRunes(components, 6, 4, EnumRuneType.FIRE);
        addOffsetRunes(components, 4, 5, 4, EnumRuneType.FIRE);
        addParallelRunes(components, 6, 5, EnumRuneType.FIRE);
        addOffsetRunes(components, 4, 5, 5, EnumRuneType.FIRE);
        addParallelRunes(components, 6, 6, EnumRuneType.FIRE);

        addParallelRunes(components, 3, 0, EnumRuneType.WATER);
        addOffsetRunes(components, 2, 2, 0, EnumRuneType.WATER);
        addOffsetRunes(components, 1, 5, 0, EnumRuneType.EARTH);
        addParallelRunes(components, 1, 1, EnumRuneType.DUSK);
        addCornerRunes(components, 1, 1, EnumRuneType.DUSK);
        addOffsetRunes(components, 1, 3, 0, EnumRuneType.WATER);
        addCornerRunes(components, 2, 0, EnumRuneType.WATER);

        addParallelRunes(components, 4, 8, EnumRuneType.AIR);
        addOffsetRunes(components, 2, 3, 8, EnumRuneType.AIR);
        addParallelRunes(components, 2, 9, EnumRuneType.AIR);
    }

    @Override
    public Ritual getNewCopy() {
        // The class holds no state, so a new instance is identical to this one.
        return new ShatterBlasphemy();
    }
}
