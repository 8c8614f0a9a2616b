/*
 * Gives players the MedallionStatus capability: the static handle, the factory and the two NBT
 * methods go to the base provider, which does all lookup and persistence.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.MedallionStatus;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class MedallionStatusProvider extends PlayerCapabilityProvider<MedallionStatus> {
    public static Capability<MedallionStatus> MEDALLION_STATUS = CapabilityManager.get(new CapabilityToken<MedallionStatus>() { });

    public MedallionStatusProvider() {
        // Nothing is built here; the MedallionStatus object appears on first lookup, save or load.
        super(MEDALLION_STATUS, MedallionStatus::new, MedallionStatus::saveNBTData, MedallionStatus::loadNBTData);
    }
}
