// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns: holds only the members this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns, counted in ticks and advanced by the player's tick. */
public class ItemCooldowns {
    private record Cooldown(int startTime, int endTime) {}

    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    public boolean isOnCooldown(Item item) { return m_41519_(item); }

    /** getCooldownPercent: the part of the cooldown still to run, 1 just after it starts, 0 when over */
    public float m_41521_(Item item, float partialTicks) {
        Cooldown cooldown = cooldowns.get(item);
        if (cooldown == null) return 0.0F;
        float total = cooldown.endTime - cooldown.startTime;
        float left = cooldown.endTime - (tickCount + partialTicks);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks)); }
    public void addCooldown(Item item, int ticks) { m_41524_(item, ticks); }

    /** One tick passes; finished cooldowns are dropped. */
    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown.endTime <= tickCount);
    }
}
