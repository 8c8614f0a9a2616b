// Stand-in for Minecraft's net.minecraft.util.Tuple: holds only the members this mod calls.
package net.minecraft.util;

public class Tuple<A, B> {
    private A a;
    private B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    /** getA */
    public A m_14418_() {
        return a;
    }

    /** getB */
    public B m_14419_() {
        return b;
    }
}
