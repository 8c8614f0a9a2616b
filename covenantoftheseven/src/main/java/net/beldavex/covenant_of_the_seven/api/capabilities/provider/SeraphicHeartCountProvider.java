/*
 * Gives players the SeraphicHeartCount capability. The token-resolved handle, the constructor and
 * the NBT methods go to the base provider.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.SeraphicHeartCount;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class SeraphicHeartCountProvider extends PlayerCapabilityProvider<SeraphicHeartCount> {
    public static Capability<SeraphicHeartCount> SERAPHIC_HEART_COUNT = CapabilityManager.get(new CapabilityToken<SeraphicHeartCount>() { });

    public SeraphicHeartCountProvider() {
        // The method references must match BiConsumer<SeraphicHeartCount, CompoundTag>, so
        // saveNBTData and loadNBTData each take the tag as their one argument.
        super(SERAPHIC_HEART_COUNT, SeraphicHeartCount::new, SeraphicHeartCount::saveNBTData, SeraphicHeartCount::loadNBTData);
    }
}
