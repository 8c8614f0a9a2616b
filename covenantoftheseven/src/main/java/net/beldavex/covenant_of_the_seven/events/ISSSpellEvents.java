/*
 * Ties Iron's Spellbooks casting to the cursed ring and the virtue ring. Any cast by a player
 * listed in CovenantEvents.pendingDestruction is cancelled at the highest priority. Wearing
 * exactly one of the two rings makes non-scroll casts cost no mana, and each ring then charges a
 * different resource. With the cursed ring, life essence is paid, a blasphemy rule limits which
 * school may be cast, and running short cancels the cast with a penalty. With the virtue ring,
 * aura is paid: a worn trove or cache can absorb part of the cost, and the rest is drained from
 * the player's aura chunk.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import de.ellpeck.naturesaura.api.NaturesAuraAPI;
import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;
import de.ellpeck.naturesaura.api.aura.container.IAuraContainer;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Optional;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class ISSSpellEvents {
    /**
     * At HIGHEST priority this cancel happens before the other pre-cast handlers here; Forge does
     * not pass canceled events to handlers that don't ask for them, so no LP or aura is charged
     * for the blocked cast.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void disableCasting(SpellPreCastEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (CovenantEvents.pendingDestruction.containsKey(player.m_20148_())) event.setCanceled(true);
    }
    @SubscribeEvent
    public static void manaCostModifier(SpellOnCastEvent event) {
        if (event.getCastSource().toString().equals("SCROLL")) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The rings compare equal when both or neither are worn, and then the mana cost is left
        // unchanged; only one ring alone sets it to 0.
        if (SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) ==
                SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        else event.setManaCost(0);
    }
    @SubscribeEvent
    public static void cursedRingCastingEvent(SpellPreCastEvent event) {
        if (event.getCastSource().toString().equals("SCROLL")) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // This runs only when the cursed ring is worn and the virtue ring is not, which mirrors
        // the zero-mana condition above.
        if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) ||
            SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        AbstractSpell spell = SpellRegistry.getSpell(event.getSpellId());
        int spellLevel = event.getSpellLevel();
        String spellSchool = spell.getSchoolType().getDisplayName().getString();
        String playerBlasphemy = ModUtils.getBlasphemy(player);
        // A blasphemy of "None" allows every school; any other value allows only the school whose
        // display name equals it, and a mismatch cancels with a sound and a message before any LP
        // is charged.
        if (!playerBlasphemy.equals("None") && !playerBlasphemy.equals(spellSchool)) {
            player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237115_("ui.covenant_of_the_seven.cast_cancel_anti_blasphemy").m_130940_(ChatFormatting.RED)
            ));
            event.setCanceled(true);
            return;
        }
        int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        int currentEssence = network.getCurrentEssence();
        // When essence is short, the cast is always cancelled. A player who has eaten the
        // forbidden fruit gets only a sound, a 140-tick effect and a message. Anyone else loses
        // all current essence, has health set to 1.0, has f_19802_ reset to 0, and then faces a
        // further 1000 syphon from the emptied network.
        if (cost > currentEssence) {
            if(EnigmaticItems.FORBIDDEN_FRUIT.haveConsumedFruit(player)) {
                player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 140, 0, false, false, false));
                player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                    Component.m_237115_("ui.covenant_of_the_seven.cast_cancel_forbidden_fruit").m_130940_(ChatFormatting.RED)
                ));
            } else {
                SoulTicket soulTicket = new SoulTicket(currentEssence);
                network.syphonAndDamage(player, soulTicket);
                player.m_21153_(1.0F);
                player.f_19802_ = 0;
                network.syphonAndDamage(player, new SoulTicket(1000));
            }
            event.setCanceled(true);
        } else {
            // With enough essence, exactly the cost is syphoned and the cast goes ahead.
            SoulTicket soulTicket = new SoulTicket(cost);
            network.syphonAndDamage(player, soulTicket);
        }
    }
    @SubscribeEvent
    public static void virtueRingCastingEvent(SpellPreCastEvent event) {
        if (event.getCastSource().toString().equals("SCROLL")) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) ||
                SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
        AbstractSpell spell = SpellRegistry.getSpell(event.getSpellId());
        int spellLevel = event.getSpellLevel();
        int cost = ModUtils.getAuraCost(spell, spellLevel);
        // A one-element array lets the lambda below set the amount that the chunk drain uses
        // afterwards.
        int[] actualCost = {cost};
        // The aura trove is tried first, then the aura cache; a curio counts only if its stack
        // resolves the aura container capability.
        Optional<IAuraContainer> container = Optional.ofNullable(SuperpositionHandler.getCurioStack(player, de.ellpeck.naturesaura.items.ModItems.AURA_TROVE))
            .flatMap(itemStack -> itemStack.getCapability(NaturesAuraAPI.CAP_AURA_CONTAINER).resolve())
            .or(() -> Optional.ofNullable(SuperpositionHandler.getCurioStack(player, de.ellpeck.naturesaura.items.ModItems.AURA_CACHE))
            .flatMap(itemStack -> itemStack.getCapability(NaturesAuraAPI.CAP_AURA_CONTAINER).resolve()));
        container.ifPresent(cache -> {
            // With a cost of 1000, half is 500: 600 stored aura clears the chunk charge to 0,
            // while 200 stored leaves 500 - 400 = 100. The container is then asked to drain 500
            // either way.
            if (cache.getStoredAura() >= cost / 2) actualCost[0] = 0;
            else actualCost[0] = (cost / 2) - (cache.getStoredAura() * 2);
            cache.drainAura(cost / 2, false);
        });
        // Without a container, actualCost is still the full cost, so all of it comes from the
        // chunk at the player's position.
        IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).drainAura(player.m_20183_(), actualCost[0]);
    }
}
