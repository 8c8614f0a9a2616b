/*
 * Applies the virtue ring's rules through Forge event handlers, and almost every handler first
 * checks SuperpositionHandler.hasCurio for the ring on the player involved. On first login the
 * ring is granted once. While it is worn, the handlers discard weapons on attack, pull nearby
 * monsters onto the wearer, scale or cancel the wearer's hits, merge repeated effects, shift part
 * of incoming damage onto the Nature's Aura chunk, and drive a 12000-tick ritual that removes the
 * ring. The only mutable shared state is the static progress map keyed by player UUID.
 * Capabilities attached to every player count time with and without the ring and are copied across
 * clones. A nested client class sends the recall packet.
 */
package net.beldavex.covenant_of_the_seven.events;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.api.capabilities.VirtueRingTime;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.network.DivineRecallPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class VirtueEvents {

    /**
     * These IDs are only read here: dampenAttack looks them up on the attack attribute and adds
     * their amounts to projectile hits.
     */
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID = UUID.fromString("a402551a-646b-444f-bf51-8c499171e60b");
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID = UUID.fromString("63d6ec85-a176-4c27-9ba7-9d2bbc0d5cfb");

    /**
     * Modifier IDs given to the two ring modifiers built in virtueRingAttributeModifier.
     */
    private static final UUID VIRTUE_RING_BLOCKREACH_UUID = UUID.fromString("1d6485e5-0599-47be-a361-c66118305c05");
    private static final UUID VIRTUE_RING_LUCK_UUID = UUID.fromString("1d6485e5-0599-47be-a361-c66118305c05");

    /**
     * Counts consecutive qualifying ticks per player for destroyRing; an entry exists only while a
     * streak is running and is removed when a condition breaks or the ring is destroyed.
     */
    private static final Map<UUID, Integer> ringDestructionProgress = new HashMap<>();
    /**
     * Compared against one increment per qualifying player end tick, so at 20 ticks per second a
     * full streak takes 600 seconds.
     */
    private static final int REQUIRED_TICKS = 12000;



    /**
     * Grants the ring once per player, with the flag kept in a "covenant_of_the_seven" compound
     * nested under Player.PERSISTED_NBT_TAG. Placement tries inventory slot 6 first, then any free
     * space, and otherwise drops the stack at the player.
     */
    @SubscribeEvent
    public static void onPlayerFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {

        var player = event.getEntity();

        if (player.m_9236_().f_46443_){
            return;
        }

        // Each nested level is written back after the flag is set (the two puts below), so the
        // flag is stored even when a level did not exist yet and the lookup produced a new
        // compound.
        CompoundTag playerData = player.getPersistentData();
        CompoundTag data = playerData.m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag gracefulCataclysmData = data.m_128469_("covenant_of_the_seven");

        String name = "hasReceivedVirtueRing";
        if (!gracefulCataclysmData.m_128441_(name)) {
            ItemStack item = new ItemStack(ModItems.VIRTUE_RING.get());

            if (player.m_150109_().m_8020_(6).m_41619_()) {
                player.m_150109_().m_6836_(6, item);
            } else if (!player.m_150109_().m_36054_(item)) {
                player.m_36176_(item, false);
            }

            gracefulCataclysmData.m_128379_(name, true);
            data.m_128365_("covenant_of_the_seven", gracefulCataclysmData);
            playerData.m_128365_(Player.PERSISTED_NBT_TAG, data);
        }


    }

    /**
     * Attacks on living targets other than armor stands are checked in both hands. Any item
     * ModUtils.isWeapon accepts is tossed with ModUtils.tossWeapon, and the attack is then
     * canceled. Unarmed hits, non-living targets and armor stands pass through unchanged.
     */
    @SubscribeEvent
    public static void disableAllWeaponry(AttackEntityEvent event) {
        var player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;
        Entity target = event.getTarget();

        if (!(target instanceof ArmorStand) && target instanceof LivingEntity) {

            // Both hands are checked before deciding, so a weapon in either hand is tossed and one
            // weapon is enough to cancel the attack.
            boolean hasWeapon = false;
            if (!player.m_21205_().m_41619_() && ModUtils.isWeapon(player.m_21205_())) {
                ModUtils.tossWeapon(player, InteractionHand.MAIN_HAND);
                hasWeapon = true;
            }
            if (!player.m_21206_().m_41619_() && ModUtils.isWeapon(player.m_21206_())) {
                ModUtils.tossWeapon(player, InteractionHand.OFF_HAND);
                hasWeapon = true;
            }

            if (hasWeapon) {
                // The sound and the gold action-bar message are sent only when the player is a
                // ServerPlayer, because that packet needs its connection.
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0f, 1.0f);
                    serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                                    Component.m_237115_("ui.covenant_of_the_seven.weapon_toss_burden")
                                            .m_130940_(ChatFormatting.GOLD)
                            )
                    );
                }
                event.setCanceled(true);
            }
        }
    }

    /**
     * Only entities of the MONSTER category are affected. If the new target is not an eligible
     * ring bearer, the nearest eligible bearer within 32 blocks replaces it. This also applies
     * when the new target is null, so a monster dropping its target is pointed at a bearer if one
     * is in range. If none is found, the original change stands.
     */
    @SubscribeEvent
    public static void redirectTargeting(LivingChangeTargetEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!event.getEntity().m_6084_()) return;
        if (!(event.getEntity() instanceof Mob mob) || mob.m_6095_().m_20674_() != MobCategory.MONSTER) return;

        var newTarget = event.getNewTarget();
        // Monsters already targeting a ring bearer keep their target
        if (newTarget instanceof Player targetPlayer && !targetPlayer.m_7500_() && !targetPlayer.m_5833_()
                && SuperpositionHandler.hasCurio(targetPlayer, ModItems.VIRTUE_RING.get())) return;

        // The predicate repeats the bearer checks from above, so only living bearers that fail
        // both m_7500_ and m_5833_ are chosen.
        Player holyPlayer = mob.m_9236_().m_5788_(
                mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                32.0,
                entity -> entity instanceof Player p && p.m_6084_() && !p.m_7500_() && !p.m_5833_() &&
                        SuperpositionHandler.hasCurio(p, ModItems.VIRTUE_RING.get())
        );
        if (holyPlayer != null) event.setNewTarget(holyPlayer);
    }

    /**
     * Runs at LOWEST priority so it sees the amount after other hurt handlers. Sacrament damage
     * and hits on animals are skipped, the second because punishCruelty handles them. A bearer
     * with full armor (per ModUtils) and a nonzero m_21230_ deals scaled damage; otherwise the hit
     * is canceled outright with a warning.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void dampenAttack(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        DamageSource source = event.getSource();
        if (source.m_19385_().contains(".covenant.sacrament")) return;
        if (ModUtils.isAnimal(event.getEntity())) return;

        Entity sourceEntity = source.m_7640_();

        Player player = ModUtils.getPlayerFromDamageSource(source, sourceEntity);
        if (player == null) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;



        if (ModUtils.isWearingFullArmor(player) && player.m_21230_() != 0) {

            float totalModifier = 0;

            // Projectile hits while the divine scroll is also worn add both scroll modifier
            // amounts to the raw damage before scaling; a missing modifier adds nothing.
            if (sourceEntity instanceof Projectile && SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get())) {
                AttributeInstance attackInstance = player.m_21051_(Attributes.f_22281_);
                if (attackInstance != null) {
                    AttributeModifier armor = attackInstance.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
                    AttributeModifier toughness = attackInstance.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);

                    if (!(armor == null)) totalModifier += armor.m_22218_();
                    if (!(toughness == null)) totalModifier += toughness.m_22218_();
                }
            }

            // For example, with VIRTUE_DAMPEN 5 and m_21230_ 10, dampenAmount is 0.05 × 10 = 0.5.
            // Without the scroll the cap is 1, so an 8 hit becomes 4. With the scroll and m_21230_
            // 20, the value 1.0 is capped to 0.6, so an 8 hit becomes 3.2.
            float dampenAmount = ((float) CommonConfig.VIRTUE_DAMPEN.get() /100) * player.m_21230_();
            float dampenCap = SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get()) ? 0.6f : 1f;
            // The floor of 1 applies after scaling, so a 1.5 hit scaled by 0.4 (0.6) still deals
            // 1, and even a hit below 1 is raised to 1.
            float finalAmount = Math.max(1, (event.getAmount() + totalModifier) * (1 - Math.min(dampenAmount, dampenCap)));

            event.setAmount(finalAmount);
        } else {
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0f, 1.0f);
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                                Component.m_237115_("ui.covenant_of_the_seven.no_armor_burden")
                                        .m_130940_(ChatFormatting.GOLD)
                        )
                );
            }
            event.setCanceled(true);
        }
    }

    /**
     * Handles hits by a ring bearer on living animals (per ModUtils.isAnimal), excluding sacrament
     * damage. The hit is always canceled and the warning sent. When CRUELTY_PUNISHMENT is on, a
     * lightning bolt is also spawned at the player and the player takes 8 damage.
     */
    @SubscribeEvent
    public static void punishCruelty(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        DamageSource source = event.getSource();
        if (source.m_19385_().contains(".covenant.sacrament")) return;
        if (!event.getEntity().m_6084_()) return;
        if (!ModUtils.isAnimal(event.getEntity())) return;

        Entity sourceEntity = source.m_7640_();

        Player player = ModUtils.getPlayerFromDamageSource(source, sourceEntity);
        if (player == null) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        if (CommonConfig.CRUELTY_PUNISHMENT.get()) {

            // The bolt is placed at the player, not at the animal, and is flagged with
            // m_20874_(true) before it is added to the level.
            LightningBolt lightningbolt = EntityType.f_20465_.m_20615_(player.m_9236_());
            if (lightningbolt != null) {
                lightningbolt.m_20874_(true);
                lightningbolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                player.m_9236_().m_7967_(lightningbolt);
            }

            player.m_6469_(player.m_9236_().m_269111_().m_269548_(), 8);
        }

        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0f, 1.0f);
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                            Component.m_237115_("ui.covenant_of_the_seven.animal_hit_burden")
                                    .m_130940_(ChatFormatting.GOLD)
                    )
            );
        }
        event.setCanceled(true);
    }

    /**
     * Runs on END ticks for bearers when both m_6060_ and m_20077_ are false. A positive m_146888_
     * is raised by 2 each tick, so 10 becomes 12. Zero stays zero, so this only grows a value that
     * something else started.
     */
    @SubscribeEvent
    public static void eternalFreeze(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        if (player.m_6060_() || player.m_20077_()) return;

        if (player.m_146888_() > 0) {
            player.m_146917_(player.m_146888_() + 2);
        }

    }

    /**
     * Server half of the darkness lock: on START ticks, bearers whose ModUtils light level is at
     * or below LIGHT_MOVEMENT get ModUtils.cancelPlayerMovement_Server. With a threshold of 3,
     * light 3 locks and light 4 does not.
     */
    @SubscribeEvent
    public static void cancelPlayerMovement(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        if (ModUtils.getLightLevel(player) <= CommonConfig.LIGHT_MOVEMENT.get()) {
            ModUtils.cancelPlayerMovement_Server(player);
        }
    }

    /**
     * Client half using the same threshold, so both sides agree on when movement is blocked. It
     * has no phase check, so it acts on both phases of each client tick. It is skipped when there
     * is no local player or when f_91080_ is set.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void cancelPlayerInput(TickEvent.ClientTickEvent tick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        if (minecraft.f_91080_ != null) return;

        LocalPlayer player = minecraft.f_91074_;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        if (ModUtils.getLightLevel(player) <= CommonConfig.LIGHT_MOVEMENT.get()) {
            ModUtils.cancelPlayerMovement_Client(player);
            ModUtils.cancelPlayerInput_Client(minecraft);
        }
    }

    @SubscribeEvent
    public static void virtueRingAttributeModifier(CurioAttributeModifierEvent event) {
        // The ring item is looked up from the registry on each event; if it is not registered,
        // neither modifier is added.
        Item virtueRing = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "virtue_ring"));
        Attribute blockReach = ForgeMod.BLOCK_REACH.get();
        Attribute luck = Attributes.f_22286_;

        if (virtueRing != null && event.getItemStack().m_41720_() == virtueRing) {
            // Both modifiers use ADDITION, and the config values are cast to int, so a configured
            // 2.5 contributes 2.
            event.addModifier(blockReach, new AttributeModifier(VIRTUE_RING_BLOCKREACH_UUID, "blockReach", (int) CommonConfig.VIRTUE_BLOCKREACH.get(), AttributeModifier.Operation.ADDITION));
        }

        if (virtueRing != null && event.getItemStack().m_41720_() == virtueRing) {
            event.addModifier(luck, new AttributeModifier(VIRTUE_RING_LUCK_UUID, "luck", (int) CommonConfig.VIRTUE_LUCK.get(), AttributeModifier.Operation.ADDITION));
        }
    }


    /**
     * Runs at HIGH priority for ring-bearing players when m_19486_ is true for the incoming
     * effect. If the same effect is already active with the same amplifier, the two are merged
     * into one instance and the incoming one is denied. A different amplifier, or no active
     * instance, leaves normal handling untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void stackingEffects(MobEffectEvent.Applicable event) {
        LivingEntity living = event.getEntity();

        if (living.m_9236_().m_5776_()) return;
        if (!living.m_6084_()) return;
        if (!(living instanceof Player player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        MobEffectInstance incomingEffect = event.getEffectInstance();

        if (!incomingEffect.m_19544_().m_19486_()) return;

        MobEffectInstance effect = player.m_21124_(incomingEffect.m_19544_());

        if (effect != null && effect.m_19564_() == incomingEffect.m_19564_()) {

            // Durations add and are capped at 36000 ticks: 600 + 1200 gives 1800, while 30000 +
            // 10000 gives 36000.
            int newDuration  = effect.m_19557_() + incomingEffect.m_19557_();
            int maxDuration = 36000;

            if (newDuration > maxDuration) {
                newDuration = maxDuration;
            }

            // Each display flag is kept if either instance had it set.
            boolean ambient = incomingEffect.m_19571_() || effect.m_19571_();
            boolean particles = incomingEffect.m_19572_() || effect.m_19572_();
            boolean icon = incomingEffect.m_19575_() || effect.m_19575_();

            MobEffectInstance combinedEffect = new MobEffectInstance(
                    incomingEffect.m_19544_(),
                    newDuration,
                    incomingEffect.m_19564_(),
                    ambient,
                    particles,
                    icon
            );

            // The old instance is removed before the combined one is added, so the addition does
            // not meet an existing instance of the same effect. DENY then stops the incoming
            // instance from being applied on top.
            player.m_21195_(incomingEffect.m_19544_());
            player.m_7292_(combinedEffect);
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Runs at LOWEST priority on the final damage to ring-bearing players, skipping sacrament
     * damage. It applies only after ModUtils.hasConsumedAmbrosialArbor, or to SpellDamageSource
     * hits otherwise, and only while the sacrament is "None". For example, with 10 damage and
     * VIRTUE_PROTECTION 30, the player takes 7, and the 3 absorbed points are drained from the
     * aura at the player's position.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void redirectDamage(LivingDamageEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().m_5776_()) return;
        if (event.getSource().m_19385_().contains(".covenant.sacrament")) return;
        if (!living.m_6084_()) return;
        if (!(living instanceof Player player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        if (!ModUtils.hasConsumedAmbrosialArbor(player) && !(event.getSource() instanceof SpellDamageSource)) {
            return;
        }
        if (!ModUtils.getSacrament(player).equals("None")) {
            return;
        }

        float damageAbsorbed;
        float originalDamage = event.getAmount();
        float percentage = (float) CommonConfig.VIRTUE_PROTECTION.get() / 100;
        damageAbsorbed = originalDamage * percentage;

        event.setAmount(originalDamage - damageAbsorbed);
        // The drain is truncated after the multiply, so 2.7 redirected drains 2700.
        IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).drainAura(player.m_20183_(), (int) (damageAbsorbed * 1000));
    }

    /**
     * A ring-removal ritual for bearers. Each END tick counts when the dimension equals
     * Level.f_46428_, the light level is 0, m_5842_ is true, and the holy stone is found via
     * SuperpositionHandler.hasItem. After REQUIRED_TICKS qualifying ticks in a row, the ring is
     * removed and a lightning bolt strikes the player.
     */
    @SubscribeEvent
    public static void destroyRing(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        // Progress resets as soon as any of the destruction conditions stops holding
        if (ringDestructionProgress.containsKey(player.m_20148_())) {
            // The checks below return without touching the map, so deleting the entry here makes
            // the next qualifying tick restart at 1 instead of resuming the old count.
            if (!player.m_9236_().m_46472_().equals(Level.f_46428_) ||
                    ModUtils.getLightLevel(player) != 0 ||
                    !player.m_5842_() ||
                    !SuperpositionHandler.hasItem(player, ModItems.HOLY_STONE.get())) {
                ringDestructionProgress.remove(player.m_20148_());
                return;
            }
        }

        if (!player.m_9236_().m_46472_().equals(Level.f_46428_)) return;

        if (ModUtils.getLightLevel(player) != 0) return;

        if (!player.m_5842_()) return;

        if (!SuperpositionHandler.hasItem(player, ModItems.HOLY_STONE.get())) return;

        // A missing entry counts as 0, so the first qualifying tick stores 1.
        int progress = ringDestructionProgress.getOrDefault(player.m_20148_(), 0) + 1;
        ringDestructionProgress.put(player.m_20148_(), progress);


        if (progress >= REQUIRED_TICKS) {
            CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
                List<SlotResult> slotResults = curios.findCurios(ModItems.VIRTUE_RING.get());
                if (!slotResults.isEmpty()) {
                    // Only the first matching curio slot is emptied, so a player wearing the ring
                    // in several slots loses one per completed ritual.
                    SlotResult slotResult = slotResults.get(0);
                    curios.getStacksHandler(slotResult.slotContext().identifier()).ifPresent(stacksHandler -> {
                        stacksHandler.getStacks().setStackInSlot(slotResult.slotContext().index(), ItemStack.f_41583_);
                    });
                }
            });

            // Progress is cleared right after removal, so a bearer still wearing another ring
            // starts again from zero.
            ringDestructionProgress.remove(player.m_20148_());

            LightningBolt lightningbolt = EntityType.f_20465_.m_20615_(player.m_9236_());
            // If no bolt can be created, the method returns after the ring is already gone and
            // progress is cleared.
            if (lightningbolt == null) return;
            lightningbolt.m_20874_(true);
            lightningbolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            player.m_9236_().m_7967_(lightningbolt);
        }
    }

    /**
     * Attaches the ring-time and seraphic heart capabilities to every Player entity under keys in
     * this mod's namespace.
     */
    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "virtue_time"), new VirtueRingTimeProvider());
            event.addCapability(ResourceLocation.fromNamespaceAndPath("covenant_of_the_seven", "seraphic_heart_count"), new SeraphicHeartCountProvider());
        }
    }

    /**
     * Copies both capabilities from the old player to the new one when a player is cloned. The
     * original's capabilities are revived first, since otherwise the ifPresent lookups on it could
     * find nothing, and they are invalidated again after copying.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();

        event.getOriginal().getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(oldStore -> {
            event.getEntity().getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(newStore -> {
                newStore.copyFrom(oldStore);
            });
        });

        event.getOriginal().getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(oldStore -> {
            event.getEntity().getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(newStore -> {
                newStore.copyFrom(oldStore);
            });
        });

        event.getOriginal().invalidateCaps();
    }

    /**
     * Runs on server END ticks when f_19797_ is a multiple of 20, once per 20 player ticks.
     * Exactly one of the two counters is incremented depending on whether the ring is worn.
     */
    @SubscribeEvent
    public static void ringTimeHandler(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        if (player.m_9236_().m_5776_()) return;
        if (!player.m_6084_()) return;
        if(player.f_19797_ % 20 != 0) return;

        if (SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(VirtueRingTime::incrementHasRingTime);
        } else {
            player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).ifPresent(VirtueRingTime::incrementNoRingTime);
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Only kills that count as recent hits are considered, with both the source and its
        // m_7639_ entity present.
        if (!event.isRecentlyHit()) return;
        if (event.getSource() == null || event.getSource().m_7639_() == null) return;

        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) return;

        // A Wither killed by a ring bearer drops 1 to 4 holy essence, since nextInt(4) yields 0 to
        // 3. The new item entity is set with m_32010_(10) before being added to the drops.
        if (event.getEntity() instanceof WitherBoss witherBoss) {
            ItemEntity entityitem = new ItemEntity(witherBoss.m_9236_(), witherBoss.m_20185_(), witherBoss.m_20186_(), witherBoss.m_20189_(), new ItemStack(ModItems.HOLY_ESSENCE.get(), 1 + new Random().nextInt(4)));
            entityitem.m_32010_(10);
            event.getDrops().add(entityitem);
        }
    }


    /**
     * Registered only on the client distribution. Each key input event sends one
     * DivineRecallPacket to the server whenever m_90859_ returns true for the divine recall
     * binding.
     */
    @Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "covenant_of_the_seven")
    public static class divineRecallEvent {

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            if (ModKeyBindings.DIVINE_RECALL_KEY.m_90859_()) {
                ModMessages.sendToServer(new DivineRecallPacket());
            }
        }

    }



}
