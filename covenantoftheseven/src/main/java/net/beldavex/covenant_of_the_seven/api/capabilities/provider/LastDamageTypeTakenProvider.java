/*
 * Gives players the LastDamageTypeTaken capability by passing its handle, constructor and
 * save/load methods to the shared base provider.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.LastDamageTypeTaken;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class LastDamageTypeTakenProvider extends PlayerCapabilityProvider<LastDamageTypeTaken> {
    public static Capability<LastDamageTypeTaken> LAST_DAMAGE_TYPE_TAKEN = CapabilityManager.get(new CapabilityToken<LastDamageTypeTaken>() { });

    public LastDamageTypeTakenProvider() {
        // The base provider calls the save and load references with the lazily created instance
        // and the tag that belongs to this provider.
        super(LAST_DAMAGE_TYPE_TAKEN, LastDamageTypeTaken::new, LastDamageTypeTaken::saveNBTData, LastDamageTypeTaken::loadNBTData);
    }
}
