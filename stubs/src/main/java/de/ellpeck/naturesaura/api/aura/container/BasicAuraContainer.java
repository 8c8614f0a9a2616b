// Stand-in for Nature's Aura's plain aura container (held by block entities such as the Nature's Altar).
package de.ellpeck.naturesaura.api.aura.container;

public class BasicAuraContainer implements IAuraContainer {
    private final int maxAura;
    private int aura;

    public BasicAuraContainer(int maxAura) {
        this.maxAura = maxAura;
    }

    @Override
    public int storeAura(int amount, boolean simulate) {
        int stored = Math.max(0, Math.min(amount, maxAura - aura));
        if (!simulate) {
            aura += stored;
        }
        return stored;
    }

    @Override
    public int drainAura(int amount, boolean simulate) {
        int drained = Math.max(0, Math.min(amount, aura));
        if (!simulate) {
            aura -= drained;
        }
        return drained;
    }

    @Override
    public int getStoredAura() {
        return aura;
    }

    @Override
    public int getMaxAura() {
        return maxAura;
    }
}
