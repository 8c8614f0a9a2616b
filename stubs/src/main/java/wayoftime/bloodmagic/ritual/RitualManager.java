// Stand-in for Blood Magic's ritual registry: rituals by name (activation: TileMasterRitualStone).
package wayoftime.bloodmagic.ritual;

import java.util.LinkedHashMap;
import java.util.Map;

public class RitualManager {
    private static final Map<String, Ritual> RITUALS = new LinkedHashMap<>();

    /** Registers a class carrying @RitualRegister under its name (made with its no-argument constructor). */
    public static synchronized Ritual register(Class<? extends Ritual> type) {
        RitualRegister register = type.getAnnotation(RitualRegister.class);
        if (register == null) {
            throw new IllegalArgumentException(type.getName() + " has no @RitualRegister");
        }
        try {
            Ritual ritual = type.getDeclaredConstructor().newInstance();
            RITUALS.put(register.value(), ritual);
            return ritual;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make ritual " + type.getName(), e);
        }
    }

    public static synchronized Ritual getRitual(String name) {
        return RITUALS.get(name);
    }
}
