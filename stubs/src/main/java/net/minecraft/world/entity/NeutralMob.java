// Stand-in for Minecraft's net.minecraft.world.entity.NeutralMob: holds only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

/** A mob that is angry only at whoever provoked it. */
public interface NeutralMob {
    /** setRemainingPersistentAngerTime */
    void m_7870_(int ticks);

    /** setPersistentAngerTarget */
    void m_6925_(UUID target);
}
