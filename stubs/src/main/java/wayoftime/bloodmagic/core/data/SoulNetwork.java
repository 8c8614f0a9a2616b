// Stand-in for Blood Magic's wayoftime.bloodmagic.core.data.SoulNetwork: holds only the members this mod calls.
package wayoftime.bloodmagic.core.data;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** A player's LP store and the tier of the best blood orb bound to it (NetworkHelper keeps one per player). */
public class SoulNetwork {
    private int currentEssence;
    private int orbTier;

    public SoulNetwork(UUID playerId) {
    }

    public int getCurrentEssence() {
        return currentEssence;
    }

    public void setCurrentEssence(int currentEssence) {
        this.currentEssence = Math.max(0, currentEssence);
    }

    public int getOrbTier() {
        return orbTier;
    }

    public void setOrbTier(int orbTier) {
        this.orbTier = Math.max(0, orbTier);
    }

    /** Takes the ticket's amount if the network holds that much; returns what was taken (0 when short). */
    public int syphon(SoulTicket ticket) {
        int amount = ticket.getAmount();
        if (amount <= 0) {
            return 0;
        }
        if (currentEssence >= amount) {
            currentEssence -= amount;
            return amount;
        }
        return 0;
    }

    /**
     * Takes the ticket's amount; when the network is short, the user pays with health instead
     * (the stand-in's own plain rule: 1 health per 100 LP asked, at least 1). True when the LP was taken.
     */
    public boolean syphonAndDamage(Player user, SoulTicket ticket) {
        int amount = ticket.getAmount();
        if (amount <= 0) {
            return true;
        }
        if (syphon(ticket) >= amount) {
            return true;
        }
        user.m_6469_(user.m_269291_().m_269264_(), Math.max(1.0F, amount / 100.0F));
        return false;
    }

    /** Adds the ticket's amount without going over maximum; returns what was added. */
    public int add(SoulTicket ticket, int maximum) {
        if (currentEssence >= maximum || ticket.getAmount() <= 0) {
            return 0;
        }
        int added = Math.min(ticket.getAmount(), maximum - currentEssence);
        currentEssence += added;
        return added;
    }
}
