// Stand-in for Curios's slot attribute: the key CuriosApi.addSlotModifier puts slot-count modifiers under.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;

/** A pseudo attribute per slot type id; modifiers under it change that slot type's count, not an entity attribute. */
public class SlotAttribute extends Attribute {
    private static final Map<String, SlotAttribute> BY_ID = new HashMap<>();

    private final String identifier;

    private SlotAttribute(String identifier) {
        super("curios.slot." + identifier, 0.0D);
        this.identifier = identifier;
    }

    public static synchronized SlotAttribute getOrCreate(String identifier) {
        return BY_ID.computeIfAbsent(identifier, SlotAttribute::new);
    }

    public String getIdentifier() {
        return identifier;
    }
}
