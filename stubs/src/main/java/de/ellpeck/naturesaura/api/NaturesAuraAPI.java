// Stand-in for Nature's Aura's de.ellpeck.naturesaura.api.NaturesAuraAPI: holds only the members this mod calls.
package de.ellpeck.naturesaura.api;

import de.ellpeck.naturesaura.api.aura.container.IAuraContainer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class NaturesAuraAPI {
    /** Answered by aura-holding item stacks (ItemAuraCache). */
    public static final Capability<IAuraContainer> CAP_AURA_CONTAINER = CapabilityManager.get(new CapabilityToken<>() {
    });

    private NaturesAuraAPI() {
    }
}
