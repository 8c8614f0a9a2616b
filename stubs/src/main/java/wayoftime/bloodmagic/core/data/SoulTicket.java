// Stand-in for Blood Magic's wayoftime.bloodmagic.core.data.SoulTicket: holds only the members this mod calls.
package wayoftime.bloodmagic.core.data;

/** An amount of LP to take from or give to a soul network. */
public class SoulTicket {
    private final int amount;

    public SoulTicket(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
