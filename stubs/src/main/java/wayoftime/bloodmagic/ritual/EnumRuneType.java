// Stand-in for Blood Magic's wayoftime.bloodmagic.ritual.EnumRuneType: holds only the members this mod calls.
package wayoftime.bloodmagic.ritual;

/** The kinds of ritual stone a ritual layout asks for. */
public enum EnumRuneType {
    BLANK, WATER, FIRE, EARTH, AIR, DUSK, DAWN
}
