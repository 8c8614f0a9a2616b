/*
 * Gives players the Consecration capability by passing its token-resolved handle, constructor and
 * NBT methods to the shared base provider.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.Consecration;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class ConsecrationProvider extends PlayerCapabilityProvider<Consecration> {
    public static Capability<Consecration> CONSECRATION = CapabilityManager.get(new CapabilityToken<Consecration>() { });

    public ConsecrationProvider() {
        // Each provider object owns its own Consecration, which is created lazily by the base
        // class.
        super(CONSECRATION, Consecration::new, Consecration::saveNBTData, Consecration::loadNBTData);
    }
}
