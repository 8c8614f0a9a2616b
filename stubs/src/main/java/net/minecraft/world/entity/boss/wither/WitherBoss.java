// Stand-in for Minecraft's net.minecraft.world.entity.boss.wither.WitherBoss: holds only the members this mod calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22276_).m_22100_(300.0);
        m_21153_(m_21233_());
    }
}
