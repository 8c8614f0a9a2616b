// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.events.SpellOnCastEvent: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus as a player's spell is cast; handlers may change the level and the mana cost paid. */
public class SpellOnCastEvent extends Event {
    private final Player player;
    private final CastSource castSource;
    private int spellLevel;
    private int manaCost;

    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        this.player = player;
        this.spellLevel = spellLevel;
        this.manaCost = manaCost;
        this.castSource = castSource;
    }

    public Player getEntity() {
        return player;
    }

    public CastSource getCastSource() {
        return castSource;
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }
}
