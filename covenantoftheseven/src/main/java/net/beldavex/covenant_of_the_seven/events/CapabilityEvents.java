/*
 * Gives every player entity seven mod capabilities, carries their data over when Forge clones a
 * player, and hands out a virtue ring once per player at first login. Attachment runs when a
 * player entity is built, so the clone handler can then copy each store from the old entity into
 * the new one. The one-time gift is tracked by a flag in the player's persisted NBT rather than in
 * a capability.
 */
package net.beldavex.covenant_of_the_seven.events;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.ConsecrationProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.InversionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.LastDamageTypeTakenProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class CapabilityEvents {

    @SubscribeEvent
    public static void onPlayerFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) return;//Only run on server
        CompoundTag tag = player.getPersistentData();
        // Forge copies the PERSISTED_NBT_TAG sub-compound onto the new entity on respawn, so the
        // flag kept here outlives death. getCompound hands back a fresh empty tag when the key is
        // missing.
        CompoundTag persistentData = tag.getCompound(Player.PERSISTED_NBT_TAG);
        CompoundTag modPersistedData = persistentData.getCompound("covenant_of_the_seven");

        String key = "hasReceivedVirtueRing";

        // Only the presence of the key is checked, so any stored value, even false, counts as
        // already received.
        if (!modPersistedData.contains(key)) {
            // Create the Virtue Ring itemstack
            ItemStack virtueRing = new ItemStack(ModItems.VIRTUE_RING.get());
            // Slot 6 is a hotbar slot. The ring goes there only when it is empty; otherwise add
            // places it in any free slot, and if the inventory is full it is dropped at the
            // player's position.
            if (player.getInventory().getItem(6).isEmpty()) {
                player.getInventory().setItem(6, virtueRing);
            }	else if (!player.getInventory().add(virtueRing)) {
                player.drop(virtueRing, false);
            }
            // Set the flag and save
            modPersistedData.putBoolean(key, true);
            // Both puts are needed because the compounds may be fresh detached tags. Without
            // writing them back, the flag would be lost and the ring would be given again at every
            // login.
            persistentData.put("covenant_of_the_seven", modPersistedData);
            tag.put(Player.PERSISTED_NBT_TAG, persistentData);
        }
    }


    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        // Each key path must stay distinct, since Forge rejects a second capability under the same
        // key on one object. A new capability added here also needs a copy block in onPlayerClone.
        if (event.getObject() instanceof Player) {
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "virtue_time"), new VirtueRingTimeProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "seraphic_heart_count"), new SeraphicHeartCountProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "ambrosial_arbor"), new AmbrosialArborConsumptionProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "medallion_status"), new MedallionStatusProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "last_damage_type_taken"), new LastDamageTypeTakenProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "obtained_inversion"), new InversionProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "obtained_consecration"), new ConsecrationProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event)
    {
        // The dying or departing entity's capabilities are already invalidated, so getCapability
        // would be empty and nothing would copy without this revive.
        event.getOriginal().reviveCaps();

        // Copying happens only when both entities expose the store. Death is not checked, so data
        // is carried both on respawn and on the return from the End.
        event.getOriginal().getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(oldStore ->
                event.getEntity().getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        event.getOriginal().getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(oldStore ->
                event.getEntity().getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        event.getOriginal().getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(oldStore ->
                event.getEntity().getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        event.getOriginal().getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(oldStore ->
                event.getEntity().getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        event.getOriginal().getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(oldStore ->
                event.getEntity().getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        // Each block follows the same pattern: a matching provider key on both sides, and copyFrom
        // writes the old values into the new store.
        event.getOriginal().getCapability(InversionProvider.INVERSION).ifPresent(oldStore ->
                event.getEntity().getCapability(InversionProvider.INVERSION).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        event.getOriginal().getCapability(ConsecrationProvider.CONSECRATION).ifPresent(oldStore ->
                event.getEntity().getCapability(ConsecrationProvider.CONSECRATION).ifPresent(newStore ->
                        newStore.copyFrom(oldStore)));

        // Invalidates the original again once copying is done, returning its capabilities to the
        // state they had before the revive.
        event.getOriginal().invalidateCaps();
    }
}
