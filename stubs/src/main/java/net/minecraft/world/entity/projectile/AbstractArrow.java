// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow: holds only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    private boolean critArrow;
    private double baseDamage = 2.0;
    private byte pierceLevel;
    private boolean flagM146915;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** isCritArrow: set for a fully drawn bow */
    public boolean m_36792_() { return critArrow; }
    public void m_36762_(boolean crit) { this.critArrow = crit; }

    /** setBaseDamage */
    public void m_36781_(double damage) { this.baseDamage = damage; }

    /** setPierceLevel */
    public void m_36767_(byte level) { this.pierceLevel = level; }
    public byte m_36796_() { return pierceLevel; }

    /** A further arrow flag the mod switches on; stored as given. */
    public void m_146915_(boolean value) { this.flagM146915 = value; }
}
