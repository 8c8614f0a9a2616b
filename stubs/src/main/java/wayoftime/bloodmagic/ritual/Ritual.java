// Stand-in for Blood Magic's wayoftime.bloodmagic.ritual.Ritual: holds only the members this mod calls.
package wayoftime.bloodmagic.ritual;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

/** A ritual: its name, crystal level, activation cost, stone layout and effect. */
public abstract class Ritual {
    private final String name;
    private final int activationCost;

    public Ritual(String name, int crystalLevel, int activationCost, String unlocalizedName) {
        this.name = name;
        this.activationCost = activationCost;
    }

    public String getName() {
        return name;
    }

    public int getActivationCost() {
        return activationCost;
    }

    public abstract void performRitual(IMasterRitualStone masterRitualStone);

    /** LP taken each time the ritual runs after activation. */
    public abstract int getRefreshCost();

    /** Ticks between two runs of an active ritual. */
    public int getRefreshTime() {
        return 20;
    }

    public abstract void gatherComponents(Consumer<RitualComponent> components);

    public abstract Ritual getNewCopy();

    /** The layout as a list. */
    public List<RitualComponent> getComponents() {
        List<RitualComponent> list = new ArrayList<>();
        gatherComponents(list::add);
        return list;
    }

    protected void addRune(Consumer<RitualComponent> components, int x, int y, int z, EnumRuneType rune) {
        components.accept(new RitualComponent(new BlockPos(x, y, z), rune));
    }

    /** Four stones at distance offset along the x and z axes, at height y. */
    protected void addParallelRunes(Consumer<RitualComponent> components, int offset, int y, EnumRuneType rune) {
        addRune(components, offset, y, 0, rune);
        addRune(components, -offset, y, 0, rune);
        addRune(components, 0, y, offset, rune);
        addRune(components, 0, y, -offset, rune);
    }

    /** Four stones on the diagonals, at (+-offset, y, +-offset). */
    protected void addCornerRunes(Consumer<RitualComponent> components, int offset, int y, EnumRuneType rune) {
        addRune(components, offset, y, offset, rune);
        addRune(components, offset, y, -offset, rune);
        addRune(components, -offset, y, offset, rune);
        addRune(components, -offset, y, -offset, rune);
    }

    /** Eight stones at (+-offset1, y, +-offset2) and (+-offset2, y, +-offset1). */
    protected void addOffsetRunes(Consumer<RitualComponent> components, int offset1, int offset2, int y, EnumRuneType rune) {
        addRune(components, offset1, y, offset2, rune);
        addRune(components, offset2, y, offset1, rune);
        addRune(components, offset1, y, -offset2, rune);
        addRune(components, -offset2, y, offset1, rune);
        addRune(components, -offset1, y, offset2, rune);
        addRune(components, offset2, y, -offset1, rune);
        addRune(components, -offset1, y, -offset2, rune);
        addRune(components, -offset2, y, -offset1, rune);
    }
}
