// Stand-in for Curios's helper reached through CuriosApi.getCuriosHelper(): holds only the members this mod calls.
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

public interface ICuriosHelper {
    /** Puts the stack into slot index of the given type as is; does nothing if the entity has no such slot. */
    default void setEquippedCurio(LivingEntity entity, String identifier, int index, ItemStack stack) {
        CuriosApi.getCuriosInventory(entity).ifPresent(handler -> handler.setEquippedCurio(identifier, index, stack));
    }
}
