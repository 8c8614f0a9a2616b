// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.api.events.SpellPreCastEvent: holds only the members this mod calls.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus before a player casts a spell; cancelling it stops the cast. */
@Cancelable
public class SpellPreCastEvent extends Event {
    private final Player player;
    private final String spellId;
    private final int spellLevel;
    private final CastSource castSource;

    public SpellPreCastEvent(Player player, String spellId, int spellLevel, SchoolType schoolType, CastSource castSource) {
        this.player = player;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.castSource = castSource;
    }

    public Player getEntity() {
        return player;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    public CastSource getCastSource() {
        return castSource;
    }
}
