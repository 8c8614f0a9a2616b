/*
 * Forge event handlers that tie worn curios to other mods' systems. Two curio-attribute handlers
 * add fixed modifiers: the cursed ring gets cooldown and cast-time reduction, and the fabulous
 * scroll gets movement and swim speed. A spawn handler cancels natural and chunk-generation spawns
 * near a player wearing the desolation ring. A per-tick handler rebuilds an attack bonus that
 * scales with curse count while both the cursed ring and cursed scroll are worn. A hurt handler
 * turns damage dealt with The Twist or The Infinitum into Blood Magic essence, draining it from
 * player victims. Each modifier has its own fixed UUID, so it can be found and replaced rather
 * than stacked.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.List;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class ELItemModifierEvents {
    /**
     * Fixed, distinct UUIDs give both cursed-ring modifiers a stable identity each time the curio
     * event fires, so they can sit side by side on their attributes.
     */
    private static final UUID CURSED_RING_COOLDOWN_UUID = UUID.fromString("2c7f5f13-47a8-4b2e-9f6b-3193a8c4c845");
    private static final UUID CURSED_RING_CASTTIME_UUID = UUID.fromString("8a92f5d2-3b8f-4a36-bbc3-1e4d7e52a93c");
    @SubscribeEvent
    public static void cursedRingAttributeModifier(CurioAttributeModifierEvent event) {
        Attribute cooldownReduction = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cooldown_reduction"));
        Attribute casttimeReduction = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cast_time_reduction"));
        // Only a stack whose item is the cursed ring gets the bonuses; with ADDITION, 5 and 1.3
        // are added as flat amounts to the two attributes.
        if (event.getItemStack().m_41720_() == EnigmaticItems.CURSED_RING) {
            event.addModifier(cooldownReduction, new AttributeModifier(CURSED_RING_COOLDOWN_UUID,"cooldownReduction", 5, AttributeModifier.Operation.ADDITION));
            event.addModifier(casttimeReduction, new AttributeModifier(CURSED_RING_CASTTIME_UUID,"casttimeReduction", 1.3, AttributeModifier.Operation.ADDITION));
        }
    }
    @SubscribeEvent
    public static void cancelAllSpawns(MobSpawnEvent.FinalizeSpawn event) {
        MobSpawnType type = event.getSpawnType();
        // Any other spawn type, such as spawners, eggs or commands, is left alone.
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) return;
        Mob entity = event.getEntity();
        Level level = entity.m_9236_();
        // When m_5776_ holds, nothing is checked or cancelled.
        if (level.m_5776_()) return;
        // Only look up nearby players from the server thread
        if (!level.m_46659_() && level.m_7654_() != null) {
            MinecraftServer server = level.m_7654_();
            if (Thread.currentThread() != server.m_6304_()) return;
        }
        // The search box is the mob's own bounding box grown by 128 in every direction; a player
        // counts only if m_6084_ holds and the desolation ring is worn, and a single match is
        // enough to block the spawn.
        List<Player> nearbyPlayers = level.m_6443_(
                Player.class,
                entity.m_20191_().m_82400_(128),
                player -> player.m_6084_() &&
                        SuperpositionHandler.hasCurio(player, EnigmaticItems.DESOLATION_RING)
        );
        if (!nearbyPlayers.isEmpty()) {
            // Both the spawn-cancelled flag and the event's own cancel flag are set.
            event.setSpawnCancelled(true);
            event.setCanceled(true);
        }
    }
    /**
     * The tick handler removes the modifier with this UUID before adding a new one, so the id must
     * stay the same across ticks.
     */
    private static final UUID CURSED_SCROLL_ATTACK_UUID = UUID.fromString("0badf638-c7a7-496b-b693-e7031ad29e0d");
    @SubscribeEvent
    public static void cursedScrollAdditionalAttributeModifier(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        if (player.m_9236_().m_5776_()) return;

        if(!player.m_6084_()) return;

        boolean hasRequired =
                SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING) &&
                        SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_SCROLL);

        // Players whose attack attribute instance is null are skipped, and so is the removal
        // below.
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack == null) return;

        // Remove our modifier if present
        attack.m_22120_(CURSED_SCROLL_ATTACK_UUID);

        // Re-add if condition is true
        if (hasRequired) {
            // Removing first and re-adding each tick keeps exactly one modifier, refreshes it when
            // the curse count or config value changes, and drops it once either curio is gone; for
            // example, a config value of 2.0 with 3 curses adds 6.0 attack.
            int curseAmount = SuperpositionHandler.getCurseAmount(player);
            attack.m_22125_(new AttributeModifier(
                    CURSED_SCROLL_ATTACK_UUID,
                    "attack",
                    CommonConfig.CURSED_SCROLL_ATTACK.get() * curseAmount,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }
    @SubscribeEvent
    public static void cursedTomesExecution(LivingHurtEvent event) {

        if (event.getEntity().m_9236_().m_5776_()) return;

        // Only hits whose source's m_7640_ is a Player are handled, and that player must wear the
        // cursed ring.
        if(event.getSource().m_7640_() instanceof Player player) {

            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;

            // A hit for exactly 0 damage gives and takes no essence.
            if (event.getAmount() == 0) return;

            ItemStack heldItem = player.m_21205_();

            if (heldItem.m_41619_()) return;
            if(heldItem.m_41720_() == EnigmaticItems.THE_TWIST) {
                SoulNetwork network = NetworkHelper.getSoulNetwork(player);
                // The cast applies before the multiply, so the damage is truncated first: 7.9
                // damage gives 7 * 10 = 70.
                int cost = (int) event.getAmount()*10;
                if (event.getEntity() instanceof Player victim) {
                    SoulNetwork networkVictim = NetworkHelper.getSoulNetwork(victim);
                    SoulTicket soulTicket;
                    // A player victim who holds less than the cost loses all of their essence,
                    // after which m_21219_ and m_6074_ are called on them; otherwise exactly the
                    // cost is taken.
                    if (networkVictim.getCurrentEssence() < cost) {
                        soulTicket = new SoulTicket(networkVictim.getCurrentEssence());
                        networkVictim.syphonAndDamage(victim, soulTicket);
                        victim.m_21219_();
                        victim.m_6074_();
                    } else {
                        soulTicket = new SoulTicket(cost);
                        networkVictim.syphonAndDamage(victim, soulTicket);
                    }
                    // The attacker is credited with the same ticket that was taken from the
                    // victim, passing the maximum for the attacker's current orb tier as the
                    // limit.
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                } else {
                    // Non-player victims have no network to drain, so the essence is credited to
                    // the attacker without being taken from anyone.
                    SoulTicket soulTicket = new SoulTicket(cost);
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                }
            } else if(heldItem.m_41720_() == EnigmaticItems.THE_INFINITUM) {
                // The Infinitum pays out only for a player for whom isTheWorthyOne holds.
                if(!SuperpositionHandler.isTheWorthyOne(player)) return;
                SoulNetwork network = NetworkHelper.getSoulNetwork(player);
                int negativeCount = 0;
                // The count includes each active effect on the victim whose effect's m_19486_ is
                // false.
                for (MobEffectInstance effectInstance : event.getEntity().m_21220_())
                    if (!effectInstance.m_19544_().m_19486_())
                        ++negativeCount;
                // The damage is truncated, then multiplied: 4.5 damage with 2 curses and 1 counted
                // effect gives 4 * 100 * 3 = 1200; with no curses and no counted effects the cost
                // is 0.
                int cost = (int) event.getAmount()*100*(SuperpositionHandler.getCurseAmount(player) + negativeCount);
                // This uses the same drain-or-exhaust rule as The Twist, only with the larger
                // cost.
                if (event.getEntity() instanceof Player victim) {
                    SoulNetwork networkVictim = NetworkHelper.getSoulNetwork(victim);
                    SoulTicket soulTicket;
                    if (networkVictim.getCurrentEssence() < cost) {
                        soulTicket = new SoulTicket(networkVictim.getCurrentEssence());
                        networkVictim.syphonAndDamage(victim, soulTicket);
                        victim.m_21219_();
                        victim.m_6074_();
                    } else {
                        soulTicket = new SoulTicket(cost);
                        networkVictim.syphonAndDamage(victim, soulTicket);
                    }
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                } else {
                    SoulTicket soulTicket = new SoulTicket(cost);
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                }
            }
        }
    }
    private static final UUID FABULOUS_SCROLL_MOVEMENT_SPEED_UUID = UUID.fromString("12c68f9b-3548-43f3-b09d-85bee39d94e8");
    private static final UUID FABULOUS_SCROLL_SWIM_SPEED_UUID = UUID.fromString("2f9365c9-2b87-4a30-93de-ae7c0efabd91");
    @SubscribeEvent
    public static void fabulousScrollAdditionalAttributeModifier(CurioAttributeModifierEvent event) {
        Attribute movementSpeed = Attributes.f_22279_;
        Attribute swimSpeed = ForgeMod.SWIM_SPEED.get();
        // MULTIPLY_BASE adds 1.5 times the base value, so a movement base of 0.1 gains 0.15; swim
        // speed is scaled the same way.
        if (event.getItemStack().m_41720_() == EnigmaticItems.FABULOUS_SCROLL) {
            event.addModifier(movementSpeed, new AttributeModifier(FABULOUS_SCROLL_MOVEMENT_SPEED_UUID,"movementSpeed", 1.5, AttributeModifier.Operation.MULTIPLY_BASE));
            event.addModifier(swimSpeed, new AttributeModifier(FABULOUS_SCROLL_SWIM_SPEED_UUID,"swimSpeed", 1.5, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }
}
