// Stand-in for Curios's top.theillusivec4.curios.api.SlotContext: holds only the members this mod calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/** Where a curio sits: slot type id, wearer, and index inside that slot type. */
public record SlotContext(String identifier, LivingEntity entity, int index) {
}
