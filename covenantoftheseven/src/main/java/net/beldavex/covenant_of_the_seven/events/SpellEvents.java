/*
 * Hooks spell casting to enforce the player's Blasphemy school against the Cursed Ring and to
 * replace mana with LP drawn from the player's Blood Magic soul network. On pre-cast, the
 * high-priority handler rejects mismatched casts first, and the LP handler then either charges the
 * cost or cancels the cast. On cast, the mana cost of ring casts is set to zero. Scroll casts skip
 * both ring cost handlers, so they keep their normal cost.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class SpellEvents {

    //Cancel casts that conflict with the player's Blasphemy school. HIGH priority: a cast cancelled
    //here never reaches the LP charge below.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void spellCasting_Blasphemy(SpellPreCastEvent evt) {
        Player player = evt.getEntity();
        if (player == null)
            return;
        // The school is compared by the text of its display name, so the Blasphemy string must
        // equal that text exactly.
        AbstractSpell spell = SpellRegistry.getSpell(evt.getSpellId());
        String spellSchool = spell.getSchoolType().getDisplayName().getString();
        String playerBlasphemy = ModUtils.getBlasphemy(player);

        // "None" means the player has no Blasphemy, so no school is restricted.
        if (playerBlasphemy.equals("None")) {
            return;
        }
        // Without the ring, the player's own Blasphemy school is forbidden; with the ring, every
        // other school is. For example, with Blasphemy "Fire" and no ring, a Fire spell is
        // cancelled; with the ring, an Ice spell is cancelled and a Fire spell passes.
        if (!ModUtils.hasCursedRing(player) && playerBlasphemy.equals(spellSchool)) {
            // The refusal message goes through the server player's connection to the action bar,
            // so the player is handled as a ServerPlayer.
            ServerPlayer serverPlayer = (ServerPlayer) player;
            player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                    Component.m_237115_("ui.covenant_of_the_seven.non_cursed_blasphemy")
                            .m_130940_(ChatFormatting.DARK_RED)
            ));
            evt.setCanceled(true);
        } else if (ModUtils.hasCursedRing(player) && !playerBlasphemy.equals(spellSchool)) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                    Component.m_237115_("ui.covenant_of_the_seven.cast_cancel_anti_blasphemy")
                            .m_130940_(ChatFormatting.DARK_RED)
            ));
            evt.setCanceled(true);
        }
    }

    //Remove the Mana cost if the player wears the Cursed Ring
    @SubscribeEvent
    public static void cursedRing_manaCostHandler(SpellOnCastEvent evt) {
        // The cast source is matched by its string form, and scroll casts are left alone.
        if (evt.getCastSource().toString().equals("SCROLL"))
            return;
        Player player = evt.getEntity();
        if (player == null)
            return;
        if (!ModUtils.hasCursedRing(player))
            return;
        // Ring casts pay nothing in mana because the LP handler already charged them during
        // pre-cast.
        evt.setManaCost(0);
    }

    //Charge LP for spells cast with the Cursed Ring
    @SubscribeEvent
    public static void cursedRing_lpCostHandler(SpellPreCastEvent evt) {
        if (evt.getCastSource().toString().equals("SCROLL"))
            return;
        Player player = evt.getEntity();
        if (player == null)
            return;
        ServerPlayer serverPlayer = (ServerPlayer) player;
        if (!ModUtils.hasCursedRing(player))
            return;
        AbstractSpell spell = SpellRegistry.getSpell(evt.getSpellId());
        int spellLevel = evt.getSpellLevel();
        String playerBlasphemy = ModUtils.getBlasphemy(player);
        // The cost depends on the spell, its level and the Blasphemy, and the same call feeds the
        // wheel and tooltip displays.
        int cost = ModUtils.getLPCost(spell, spellLevel, playerBlasphemy);
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        int currentEssence = network.getCurrentEssence();
        // With too little essence, the cast is always cancelled. For example, with a cost of 500
        // and 300 LP, a player who has eaten the Forbidden Fruit only gets a warning. Anyone else
        // has all 300 LP syphoned and the two player calls below run.
        if (cost > currentEssence) {
            if (EnigmaticItems.FORBIDDEN_FRUIT.haveConsumedFruit(player)) {
                player.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237115_("ui.covenant_of_the_seven.cast_cancel_forbidden_fruit")
                                .m_130940_(ChatFormatting.DARK_RED)
                ));

            } else {
                network.syphonAndDamage(player, currentEssence);
                player.m_21219_();
                player.m_6074_();
            }
            evt.setCanceled(true);
        } else {
            // With enough essence, exactly the cost is syphoned and the cast goes ahead.
            network.syphonAndDamage(player, cost);
        }
    }
}
