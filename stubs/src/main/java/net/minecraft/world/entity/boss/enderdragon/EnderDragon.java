// Stand-in for Minecraft's net.minecraft.world.entity.boss.enderdragon.EnderDragon: holds only the members this mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    /** dragonDeathTime: ticks of the death sequence */
    public int f_31084_;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22276_).m_22100_(200.0);
        m_21153_(m_21233_());
    }

    /** The dragon's death lasts 200 ticks; it is removed when the count reaches 200. */
    @Override
    protected void tickDeath() {
        ++f_31084_;
        if (f_31084_ == 200 && !m_213877_()) {
            m_146870_();
        }
    }
}
