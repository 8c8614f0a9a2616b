// Stand-in for Nature's Aura's de.ellpeck.naturesaura.api.aura.container.IAuraContainer: holds only the members this mod calls.
package de.ellpeck.naturesaura.api.aura.container;

/** Something that holds aura up to a maximum. */
public interface IAuraContainer {
    /** Adds up to amount (limited by the room left); returns what was (or would be) stored. */
    int storeAura(int amount, boolean simulate);

    /** Takes up to amount (limited by what is stored); returns what was (or would be) taken. */
    int drainAura(int amount, boolean simulate);

    int getStoredAura();

    int getMaxAura();
}
