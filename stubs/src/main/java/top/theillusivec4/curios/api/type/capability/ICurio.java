// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICurio: holds only the members this mod calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
    /** What happens to a worn curio when its wearer dies. */
    enum DropRule {
        DEFAULT, ALWAYS_KEEP, DESTROY
    }
}
