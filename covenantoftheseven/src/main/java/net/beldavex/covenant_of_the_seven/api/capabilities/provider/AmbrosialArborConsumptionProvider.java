/*
 * Gives players the AmbrosialArborConsumption capability. The static handle comes from a type
 * token. The constructor passes that handle, a no-argument factory and the capability's own save
 * and load methods to the shared base provider.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.AmbrosialArborConsumption;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class AmbrosialArborConsumptionProvider extends PlayerCapabilityProvider<AmbrosialArborConsumption> {
    /**
     * CapabilityManager.get returns one shared handle, and the base class compares requests
     * against it by identity.
     */
    public static Capability<AmbrosialArborConsumption> AMBROSIAL_ARBOR_CONSUMPTION = CapabilityManager.get(new CapabilityToken<AmbrosialArborConsumption>() { });

    public AmbrosialArborConsumptionProvider() {
        super(AMBROSIAL_ARBOR_CONSUMPTION, AmbrosialArborConsumption::new, AmbrosialArborConsumption::saveNBTData, AmbrosialArborConsumption::loadNBTData);
    }
}
