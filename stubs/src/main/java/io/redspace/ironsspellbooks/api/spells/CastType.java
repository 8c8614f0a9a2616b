// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.CastType: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    INSTANT, CONTINUOUS
}
