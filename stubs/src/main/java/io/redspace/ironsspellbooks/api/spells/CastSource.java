// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.CastSource: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
    SPELLBOOK, SCROLL, SWORD;

    /** Scrolls and commands cast for free; the other sources pay mana. */
    public boolean consumesMana() {
        return this == SPELLBOOK || this == SWORD;
    }
}
