// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.objects.Vector3: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.objects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** An immutable point. */
public class Vector3 {
    public final double x;
    public final double y;
    public final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The middle of the entity: its position raised by half its height. */
    public static Vector3 fromEntityCenter(Entity entity) {
        AABB box = entity.m_20191_();
        return new Vector3(entity.m_20185_(), entity.m_20186_() + (box.maxY - box.minY) / 2.0, entity.m_20189_());
    }
}
