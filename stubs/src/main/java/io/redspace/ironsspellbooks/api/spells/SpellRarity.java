// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.spells.SpellRarity: the type AbstractSpell.getRarity returns (the mod compares its name).
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity {
    COMMON, UNCOMMON, RARE, EPIC, LEGENDARY
}
