// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay: holds only the members this mod calls.
package io.redspace.ironsspellbooks.gui.overlays;

public class ManaBarOverlay {
    /** Where the mana bar sits on screen. */
    public enum Anchor {
        Hunger, XP, Center, TopLeft, TopRight, BottomLeft
    }

    /** When the mana bar is shown. */
    public enum Display {
        Never, Always, Contextual
    }
}
