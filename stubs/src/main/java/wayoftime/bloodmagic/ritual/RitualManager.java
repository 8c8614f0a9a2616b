// Stand-in for Blood Magic's ritual registry: rituals by name, and activation at a master stone.
package wayoftime.bloodmagic.ritual;

import java.util.LinkedHashMap;
import java.util.Map;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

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

    /**
     * Activation: the owner's soul network pays the activation cost (nothing happens when it holds less),
     * then the ritual runs once. True when it ran.
     */
    public static boolean activate(Ritual ritual, IMasterRitualStone stone) {
        SoulNetwork network = NetworkHelper.getSoulNetwork(stone.getOwner());
        if (network.syphon(new SoulTicket(ritual.getActivationCost())) < ritual.getActivationCost()) {
            return false;
        }
        ritual.getNewCopy().performRitual(stone);
        return true;
    }
}
