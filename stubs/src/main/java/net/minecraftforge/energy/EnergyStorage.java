// Stand-in for Forge's net.minecraftforge.energy.EnergyStorage: holds only the members this mod calls.
package net.minecraftforge.energy;

/** An amount of energy (FE) up to a capacity. */
public class EnergyStorage {
    private final int capacity;
    private int energy;

    public EnergyStorage(int capacity) {
        this.capacity = capacity;
    }

    /** Adds up to maxReceive (limited by the room left); returns what was (or would be) added. */
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = Math.max(0, Math.min(maxReceive, capacity - energy));
        if (!simulate) {
            energy += received;
        }
        return received;
    }

    public int getEnergyStored() {
        return energy;
    }

    public int getMaxEnergyStored() {
        return capacity;
    }
}
