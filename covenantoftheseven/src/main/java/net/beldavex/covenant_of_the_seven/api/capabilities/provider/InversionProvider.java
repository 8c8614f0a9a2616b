/*
 * Gives players the Inversion capability: its handle is resolved once from a type token and passed
 * to the base provider with its factory and NBT methods.
 */
package net.beldavex.covenant_of_the_seven.api.capabilities.provider;

import net.beldavex.covenant_of_the_seven.api.capabilities.Inversion;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class InversionProvider extends PlayerCapabilityProvider<Inversion> {
    public static Capability<Inversion> INVERSION = CapabilityManager.get(new CapabilityToken<Inversion>() { });

    public InversionProvider() {
        // Inversion needs a no-argument constructor for the factory.
        super(INVERSION, Inversion::new, Inversion::saveNBTData, Inversion::loadNBTData);
    }
}
