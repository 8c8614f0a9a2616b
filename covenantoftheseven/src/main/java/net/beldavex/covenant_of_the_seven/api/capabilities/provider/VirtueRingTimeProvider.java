/*
 * Gives players the VirtueRingTime capability, handled by the base provider from its handle,
 * factory and save/load methods.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.VirtueRingTime;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class VirtueRingTimeProvider extends PlayerCapabilityProvider<VirtueRingTime> {
    public static Capability<VirtueRingTime> VIRTUE_TIME = CapabilityManager.get(new CapabilityToken<VirtueRingTime>() { });

    public VirtueRingTimeProvider() {
        // The handle is named VIRTUE_TIME, not after the class. Requests must use this exact
        // object to match.
        super(VIRTUE_TIME, VirtueRingTime::new, VirtueRingTime::saveNBTData, VirtueRingTime::loadNBTData);
    }
}
