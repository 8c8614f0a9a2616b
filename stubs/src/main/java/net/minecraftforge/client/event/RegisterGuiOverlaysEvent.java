// Stand-in for Minecraft Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent: holds only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

// Posted on a mod's bus so it can place its HUD overlays among the others. Ids are given without a
// namespace and get the posting mod's id.
public class RegisterGuiOverlaysEvent extends Event {
    private final String modId;
    private final List<NamedGuiOverlay> order;

    // order: the overlays in drawing order (usually the VanillaGuiOverlay types); edited in place.
    public RegisterGuiOverlaysEvent(String modId, List<NamedGuiOverlay> order) {
        this.modId = modId;
        this.order = order;
    }

    // Drawn after every overlay registered so far.
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        order.add(named(id, overlay));
    }

    private NamedGuiOverlay named(String id, IGuiOverlay overlay) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(modId, id);
        if (order.stream().anyMatch(o -> o.id().equals(key))) {
            throw new IllegalStateException("Duplicate GUI overlay id: " + key);
        }
        return new NamedGuiOverlay(key, overlay);
    }
}
