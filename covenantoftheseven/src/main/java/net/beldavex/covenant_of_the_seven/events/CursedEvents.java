/*
 * Handles Forge events for the Cursed Ring and two held weapons, plus a client-only tooltip
 * filter. A curio attribute handler adds spell cooldown and cast-time bonuses to the Cursed Ring.
 * A hurt handler turns the hurt amount into Blood Magic soul essence for the attacking player,
 * syphoned from a struck player's network or credited from nothing for other targets. A player
 * tick handler runs a timed countdown for anyone wearing both the Cursed Ring and the Virtue Ring.
 * It keeps per-player tick counts in the shared static pendingDestruction map and ends by
 * destroying both rings and calling m_6074_ on the player.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class CursedEvents {
    // Unique IDs for the Cursed Ring attribute modifiers to ensure consistent application
    private static final UUID CURSED_RING_COOLDOWN_UUID = UUID.fromString("2c7f5f13-47a8-4b2e-9f6b-3193a8c4c845");
    private static final UUID CURSED_RING_CASTTIME_UUID = UUID.fromString("8a92f5d2-3b8f-4a36-bbc3-1e4d7e52a93c");

    /**
     * Adds the Cursed Ring's spell cooldown reduction and cast time reduction modifiers
     * when the ring's curio attribute modifiers are collected.
     *
     * @param event The {@link CurioAttributeModifierEvent} fired when curio attribute modifiers are collected.
     */
    @SubscribeEvent
    public static void cursedRingAttributeModifier(CurioAttributeModifierEvent event) {
        // All three registry lookups run on every call, by namespace and path, so the ring and the
        // two spell attributes are resolved from their owning mods without compile-time
        // references.
        Item cursedRing = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "cursed_ring"));
        Attribute cooldownReduction = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cooldown_reduction"));
        Attribute casttimeReduction = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cast_time_reduction"));

        // This is an identity comparison with the registered ring item, so any other curio stack
        // leaves the event untouched.
        if (event.getItemStack().m_41720_() == cursedRing) {
            // Both bonuses are flat ADDITION modifiers, 5 to cooldown reduction and 1.3 to cast
            // time reduction. The fixed UUIDs let each be recognised as the same modifier every
            // time the set is collected.
            event.addModifier(cooldownReduction, new AttributeModifier(CURSED_RING_COOLDOWN_UUID, "cooldownReduction", 5, AttributeModifier.Operation.ADDITION));
            event.addModifier(casttimeReduction, new AttributeModifier(CURSED_RING_CASTTIME_UUID, "casttimeReduction", 1.3, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Reacts to an entity being hurt by a player who wears the Cursed Ring. It converts the hurt
     * amount into soul essence for that player according to which of two weapons is in the main
     * hand; any other held item does nothing.
     */
    @SubscribeEvent
    public static void targetDamage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getSource().m_7640_() instanceof Player player) {
            // Check if player has curio
            if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;

            // Get the player's main-hand item
            ItemStack heldItem = player.m_21205_();
            if (heldItem.m_41619_()) return;

            // The Twist branch needs only the item, while the Infinitum branch below also requires
            // SuperpositionHandler.isTheWorthyOne to hold for the attacker.
            if (heldItem.m_41720_() == EnigmaticItems.THE_TWIST) {
                // Get the player's soul network
                SoulNetwork network = NetworkHelper.getSoulNetwork(player);
                // The cast applies to the amount before the multiplication, so fractions are
                // dropped first. For example, 7.9 damage gives 7 * 10 = 70 essence, and any amount
                // under 1 gives a cost of 0.
                int cost = (int) event.getAmount() * 10;
                // Syphon the target's soul network if the target is a player
                if (event.getEntity() instanceof Player victimPlayer) {
                    SoulNetwork networkVictim = NetworkHelper.getSoulNetwork(victimPlayer);
                    SoulTicket soulTicket;
                    // Kill the victim if its essence cannot cover the cost
                    if (networkVictim.getCurrentEssence() < cost) {
                        // A victim holding exactly the cost pays it and lives. The ticket carries
                        // the victim's whole essence, so 30 essence against a cost of 70 credits
                        // the attacker with 30.
                        soulTicket = new SoulTicket(networkVictim.getCurrentEssence());
                        // The ticket equals the victim's whole current essence, so the syphon
                        // takes everything the victim has, however large the cost was.
                        networkVictim.syphonAndDamage(victimPlayer, soulTicket);
                        victimPlayer.m_21219_();
                        victimPlayer.m_6074_();
                    } else {
                        soulTicket = new SoulTicket(cost);
                        // Here the victim can cover the cost, so exactly the cost is syphoned and
                        // nothing further is done to the victim.
                        networkVictim.syphonAndDamage(victimPlayer, soulTicket);
                    }
                    // Add the syphoned essence to the player's soul network
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                } else {
                    // Non-player targets have no network to drain, so the full cost is credited to
                    // the attacker without any syphon. The same limit, taken from the attacker's
                    // highest orb tier, is passed to add.
                    SoulTicket soulTicket = new SoulTicket(cost);
                    // Add the essence to the player's soul network
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                }
            } else if (heldItem.m_41720_() == EnigmaticItems.THE_INFINITUM && SuperpositionHandler.isTheWorthyOne(player)) {
                // Get the player's soul network
                SoulNetwork network = NetworkHelper.getSoulNetwork(player);
                // negativeCount is added to the curse amount to form the cost multiplier, so each
                // counted effect on the target raises the price of the hit.
                int negativeCount = 0;
                for (var effectInstance : event.getEntity().m_21220_()) {
                    // Only instances whose effect fails the m_19486_ test are counted.
                    if (!effectInstance.m_19544_().m_19486_()) {
                        negativeCount += 1;
                    }
                }
                // As in the Twist branch, the damage is truncated before it is multiplied. For
                // example, 5.5 damage, a curse amount of 3 and 2 counted effects give 5 * 100 * (3
                // + 2) = 2500 essence; with no curses and no counted effects the cost is 0.
                int cost = ((int) event.getAmount() * 100 * (SuperpositionHandler.getCurseAmount(player) + negativeCount));
                // Syphon the target's soul network if the target is a player
                if (event.getEntity() instanceof Player victimPlayer) {
                    SoulNetwork networkVictim = NetworkHelper.getSoulNetwork(victimPlayer);
                    SoulTicket soulTicket;
                    // Kill the victim if its essence cannot cover the cost
                    if (networkVictim.getCurrentEssence() < cost) {
                        // This uses the same threshold as the Twist branch: essence equal to the
                        // cost pays it.
                        soulTicket = new SoulTicket(networkVictim.getCurrentEssence());
                        // This drains the victim's entire essence the same way as the Twist
                        // branch, only against the larger Infinitum cost.
                        networkVictim.syphonAndDamage(victimPlayer, soulTicket);
                        victimPlayer.m_21219_();
                        victimPlayer.m_6074_();
                    } else {
                        soulTicket = new SoulTicket(cost);
                        networkVictim.syphonAndDamage(victimPlayer, soulTicket);
                    }
                    // Add the syphoned essence to the player's soul network
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                } else {
                    // Non-player targets have the Infinitum cost credited to the attacker from
                    // nothing.
                    SoulTicket soulTicket = new SoulTicket(cost);
                    // Add the essence to the player's soul network
                    network.add(soulTicket, NetworkHelper.getMaximumForTier(NetworkHelper.getCurrentMaxOrb(network)));
                }
            }
        }
    }

    // Remove some tooltips
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void removeItemTooltips(ItemTooltipEvent event) {
        // Get the item stack from the tooltip event
        ItemStack stack = event.getItemStack();
        // The handler is registered at LOWEST priority, so it runs after higher-priority listeners
        // have added their tooltip lines, and those lines can still be filtered here.
        Item currentItem = stack.m_41720_();

        // Check if the current item matches any of the target items
        boolean isTargetItem = currentItem == ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "the_twist")) ||
                currentItem == ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "the_infinitum")) ||
                currentItem == ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "eldritch_pan"));

        // If the item is not one of the target items, do nothing
        if (!isTargetItem) {
            // Tooltips of any other item keep all their lines.
            return;
        }

        // Get the list of tooltips
        List<Component> tooltips = event.getToolTip();

        // Remove the lines containing any of these strings
        tooltips.removeIf(component -> {
            // getString flattens the line's text, and the checks are case-sensitive substring
            // matches on these literal English phrases. A line shown in another language or
            // wording is therefore not removed.
            String text = component.getString();
            return text.contains("Alteration of the") || text.contains("Fourth Curse") || text.contains("Always deals its full damage");
        });
    }

    /**
     * Tick counts per player UUID, shared by every player and kept across calls. An entry exists
     * from the first qualifying tick until the count reaches 320. While a player fails the checks
     * in mutualDestruction the entry is left as it is, so a later qualifying tick resumes the old
     * count without the opening lightning.
     */
    public static final Map<UUID, Integer> pendingDestruction = new HashMap<>();

    /**
     * Runs once per tick end for a player wearing both the Cursed Ring and the Virtue Ring. It
     * steps the player through eight timed stages and, at 320 ticks, destroys both rings and the
     * bound curios.
     */
    @SubscribeEvent
    public static void mutualDestruction(TickEvent.PlayerTickEvent event) {
        // Player tick events fire at both START and END; without this filter the count would
        // advance twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, EnigmaticItems.CURSED_RING)) return;
        // Both rings must be present, so losing either one stops the countdown from advancing.
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        UUID playerUUID = player.m_20148_();

        // The first qualifying tick stores 0 and spawns lightning. The increment below turns that
        // into 1 on the same tick, so the day-seven stage fires at once.
        if (!pendingDestruction.containsKey(playerUUID)) {
            pendingDestruction.put(playerUUID, 0);
            ModUtils.spawnLightning(player, 16, 12);
        }

        int timer = pendingDestruction.get(playerUUID) + 1;
        pendingDestruction.put(playerUUID, timer);

        // The block at headPos is broken only when it passes all three tests; the middle test
        // keeps blocks with a negative m_60800_ value in place.
        BlockPos headPos = player.m_20183_().m_6630_(2);
        BlockState blockState = player.m_9236_().m_8055_(headPos);
        if (!blockState.m_60795_() &&
                blockState.m_60800_(player.m_9236_(), headPos) >= 0 &&
                !blockState.m_60734_().m_49966_().m_60795_()) {
            player.m_9236_().m_46961_(headPos, false);
        }
        // Make player stick on its position
        player.m_20256_(player.m_20184_().m_82520_(0, 0.1, 0));
        player.f_19864_ = true;

        // Lightning repeats every 40 ticks, at 40, 80 and so on up to 320, because this check runs
        // before the final one below.
        if (timer % 40 == 0) {
            ModUtils.spawnLightning(player, 16, 12);
        }

        // Set HUD text
        if (player instanceof ServerPlayer serverPlayer) {
            // Stages fire at exactly 1, 40, 80, 120, 160, 200, 240 and 280, counting down from day
            // seven. At 20 ticks per second they are about two seconds apart, and the end at 320
            // comes about 16 seconds after the start. Each of the first seven stages adds another
            // effect instance with duration -1 and amplifier 0, and nothing in this handler
            // removes them.
            if (timer == 1) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_seven").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19619_, -1, 0, true, true, true)
                );
                // Every stage plays the same sound at the player's position with volume 30 and
                // pitch 1.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 40) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_six").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19594_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 80) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_five").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19599_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 120) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_four").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19613_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 160) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_three").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19610_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 200) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_two").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_216964_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 240) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day_one").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                player.m_7292_(
                        new MobEffectInstance(MobEffects.f_19604_, -1, 0, true, true, true)
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
            if (timer == 280) {
                serverPlayer.f_8906_
                        .m_9829_(
                                new ClientboundSetActionBarTextPacket(
                                        Component.m_237115_("ui.covenant_of_the_seven.apocalypse_day").m_130940_(net.minecraft.ChatFormatting.RED)
                                )
                        );
                // The final stage shows its message and plays the sound but adds no effect.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 30.0f, 1.0f);
            }
        }

        // Both rings are destroyed and bound curios removed before the map entry is cleared and
        // m_6074_ is called, so a later tick finds neither ring and no leftover count.
        if (timer >= 320) {
            SuperpositionHandler.destroyCurio(player, EnigmaticItems.CURSED_RING);
            SuperpositionHandler.destroyCurio(player, ModItems.VIRTUE_RING.get());
            ModUtils.removeBoundCurios(player);
            // Removing the entry means a future pair of rings starts again from 0, with fresh
            // opening lightning.
            pendingDestruction.remove(playerUUID);
            player.m_6074_();
        }
    }
}
