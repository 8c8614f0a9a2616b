/*
 * Applies the Virtue Ring's restrictions and rewards through separate Forge event handlers on the
 * mod's bus. Most of them first check the side, whether the entity is alive and whether the player
 * wears the ring through SuperpositionHandler.hasCurio. Attacks by ring bearers are curbed by
 * tossing held weapons, scaling their damage by armor and punishing hits on animals, and nearby
 * monsters are pulled onto bearers. Movement and input are frozen on both server and client at or
 * below a configured light level. Beneficial effects of equal level stack their durations under a
 * persistent-data guard flag, and some incoming damage is absorbed at the cost of chunk aura.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import de.ellpeck.naturesaura.api.aura.chunk.IAuraChunk;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;
import java.util.UUID;

import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.virtue.GlacialShieldItem;
import net.beldavex.covenant_of_the_seven.network.DivineRecallPacket;
import net.beldavex.covenant_of_the_seven.network.ModMessages;
import net.beldavex.covenant_of_the_seven.util.ModKeyBindings;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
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
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class VirtueRingEvents {
    @SubscribeEvent
    public static void disableAllWeaponry(AttackEntityEvent event) {
        // Getting player
        Player player = event.getEntity();

        // Checking side
        if (player.m_9236_().m_5776_()) {
            // Only the server decides tossing and cancellation, so the client copy of the event
            // passes through untouched.
            return;
        }

        // Alive check
        if (!player.m_6084_()) {
            return;
        }

        // Curio check
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Checking entity target validity, excluding armor stands
        var target = event.getTarget();
        if (target instanceof ArmorStand) {
            // Armor stands are living entities, so they need their own exclusion before the
            // LivingEntity test below.
            return;
        }
        if (!(target instanceof LivingEntity)) {
            return;
        }

        // With a Glacial Shield in the offhand and a sword in the main hand, only the shield's
        // protected entity (when it is nearby) can trigger the weapon toss.
        if (player.m_21206_().m_41720_() instanceof GlacialShieldItem && player.m_21205_().m_41720_() instanceof SwordItem) {
            // The shield exemption applies only to the exact pairing of a GlacialShieldItem off
            // hand and a SwordItem main hand; any other loadout skips straight to the toss.
            ItemStack shieldStack = player.m_21206_();
            UUID bound = GlacialShieldItem.getProtectedEntityUuid(shieldStack);
            // If no entity is bound, or the bound one is not found within 16 blocks, the exemption
            // lapses and the weapon toss proceeds as usual.
            if (bound != null) {
                // find the protected entity by uuid within 16 blocks
                Entity protectedEntity = player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(16.0D), e -> e.m_20148_().equals(bound)).stream().findFirst().orElse(null);
                if (protectedEntity != null) {
                    // Example: with a bound entity in range, striking that entity continues to the
                    // toss, while striking anything else returns early and leaves the attack
                    // alone.
                    if (!protectedEntity.m_7306_(target)) {
                        // skip the toss when the target is not the protected entity
                        return;
                    }
                }
            }
        }

        // Throwing weapons
        boolean droppedMainHand = !player.m_21205_().m_41619_() && ModUtils.isWeapon(player.m_21205_());
        // Each hand is checked on its own, so a weapon in each hand means both are tossed; empty
        // stacks are skipped before asking ModUtils.isWeapon.
        if (droppedMainHand) {
            ModUtils.tossWeapon(player, InteractionHand.MAIN_HAND);
        }

        boolean droppedOffHand = !player.m_21206_().m_41619_() && ModUtils.isWeapon(player.m_21206_());
        if (droppedOffHand) {
            ModUtils.tossWeapon(player, InteractionHand.OFF_HAND);
        }

        // Cancelling the event
        boolean weaponThrown = droppedMainHand || droppedOffHand;
        // The attack is only cancelled when something was actually thrown, so a bearer hitting
        // with a non-weapon or bare hands lands the blow normally.
        if (weaponThrown) {
            // Effects
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                // The action bar message uses a translation key, so its text comes from the
                // language files and is shown in gold.
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.weapon_toss_burden").m_130940_(ChatFormatting.GOLD)));
            }

            // Cancelling the AttackEntityEvent stops the hit itself, so the target takes no damage
            // from this swing.
            event.setCanceled(true);
        }
    }

    /**
     * Runs whenever a mob picks a new target, so the bearer redirect is re-applied on each
     * retarget rather than once.
     */
    @SubscribeEvent
    public static void redirectTargeting(LivingChangeTargetEvent event) {
        // Check for current side
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // Checking entity life
        if (!event.getEntity().m_6084_()) {
            return;
        }

        // Enforce this logic only for monsters
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // Only the MONSTER mob category qualifies; animals, water creatures and other categories
        // keep their own targeting.
        if (!(mob.m_6095_().m_20674_() == MobCategory.MONSTER)) {
            return;
        }

        // Checking user-mobs interactions
        LivingEntity intendedTarget = event.getNewTarget();

        // Whether the target should be redirected to the nearby ring bearer
        boolean shouldTargetPlayer = true;

        // A ring bearer already being targeted keeps the target
        if (intendedTarget instanceof Player player) {
            // A monster already aiming at an eligible bearer is left as is, which avoids switching
            // to a different bearer who happens to be closer.
            if (!player.m_7500_() && !player.m_5833_() && SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
                return;
            }
        }

        // Finding the nearest living, non-creative, non-spectator ring bearer within 32 blocks
        Player nearestBearer = mob.m_9236_().m_5788_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 32.0D,
                candidate -> candidate instanceof Player candidatePlayer && candidatePlayer.m_6084_() && !candidatePlayer.m_7500_()
                        && !candidatePlayer.m_5833_() && SuperpositionHandler.hasCurio(candidatePlayer, ModItems.VIRTUE_RING.get()));

        // With no bearer within 32 blocks the event is untouched and the mob keeps its original
        // target, which may be null.
        if (nearestBearer != null) {
            // Allied mobs are excluded
            if (mob.m_7307_(nearestBearer)) {
                shouldTargetPlayer = false;
            }

            // Handle ownership
            if (mob instanceof TamableAnimal tamableAnimal) {
                // Only tamed animals are considered here; an untamed one falls through with its
                // flag unchanged.
                if (tamableAnimal.m_21824_()) {
                    // Owner or ally of the bearer blocks the redirect, so a bearer's own tamed
                    // monster never turns on them.
                    if (tamableAnimal.m_21830_(nearestBearer) || tamableAnimal.m_7307_(nearestBearer)) {
                        shouldTargetPlayer = false;
                    }
                }
            }

            // Handling summoned entities
            if (mob instanceof IMagicSummon magicSummon) {
                // Summons whose summoner is the bearer, or allied with the bearer, also keep their
                // chosen target.
                if (magicSummon.getSummoner().m_7306_(nearestBearer) || magicSummon.getSummoner().m_7307_(nearestBearer)) {
                    shouldTargetPlayer = false;
                }
            }

            // Commit
            if (shouldTargetPlayer) {
                // Any one exemption above clears the flag, and the three checks never set it back,
                // so the order among them does not matter.
                event.setNewTarget(nearestBearer);
            }
        }
    }

    // UUID VALUES
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID = UUID.fromString("a402551a-646b-444f-bf51-8c499171e60b");
    /**
     * These two UUIDs are looked up on the player's attack damage attribute in dampenAttack; in
     * this class the modifiers they name are only read, never added.
     */
    private static final UUID DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID = UUID.fromString("63d6ec85-a176-4c27-9ba7-9d2bbc0d5cfb");

    // Covenants
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void dampenAttack(LivingHurtEvent event) {
        // Checking side
        if (event.getEntity().m_9236_().m_5776_()) {
            // Lowest priority makes this run after handlers of higher priority, so the amount it
            // scales already reflects their changes.
            return;
        }

        // Getting source
        DamageSource source = event.getSource();

        // Allow self-harm from Covenant of the Sacrament (fatal or otherwise).
        if (source.m_19385_().contains(".covenant.sacrament")) {
            return;
        }

        // Broken Mask damage is exempt
        if (event.getSource().m_19385_().contains(".covenant.broken_mask")) {
            // Like sacrament damage, Broken Mask damage skips both the armor requirement and the
            // scaling below.
            return;
        }

        // Hits on animals are handled by punishCruelty
        if (ModUtils.isAnimal(event.getEntity())) {
            return;
        }

        // Checking for player
        if (!(source.m_7639_() instanceof Player player)) {
            // Uses the source's causing entity, so arrows and other indirect damage from a bearer
            // are also caught here.
            return;
        }

        // Curio check
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Armor check
        if (!ModUtils.isWearingFullArmor(player) || player.m_21230_() == 0) {
            // Effects
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                // Without full armor, or with zero armor points, every hit the bearer deals is
                // cancelled entirely after this warning.
                player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
                serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.no_armor_burden").m_130940_(ChatFormatting.GOLD)));
            }

            // Nullifying damage
            event.setCanceled(true);
            // The return keeps a cancelled hit from being rescaled below.
            return;
        }

        // Annointed Handward damage always goes through
        if (source.m_19385_().contains(".covenant.annointed_handward")) {
            // Placed after the armor check, so Annointed Handward damage still needs full armor
            // but escapes the scaling.
            return;
        }

        // Drop out if no damage
        if (event.getAmount() == 0) {
            // Zero-damage hits are left alone; otherwise the Math.max floor below would raise them
            // to 1.
            return;
        }

        // Divine Scroll buffing
        float currentArmorDamage = 0.0f;

        // Projectile check
        if (source.m_7640_() instanceof Projectile && SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get()) && SuperpositionHandler.hasCurio(player, ModItems.DELIVERANCE_ALBAREST.get())) {

            // Player instance getter
            AttributeInstance playerAttackDamage = player.m_21051_(Attributes.f_22281_);

            // Null-check
            if (playerAttackDamage == null) {
                // Do nothing
            } else {
                // Fetching modifiers
                AttributeModifier armorDamageModifier = playerAttackDamage.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_UUID);
                // The projectile bonus needs both the Divine Scroll and the Deliverance Albarest
                // curios; either modifier may be absent, and each missing one simply adds nothing.
                AttributeModifier toughnessDamageModifier = playerAttackDamage.m_22111_(DIVINE_SCROLL_ATTACK_FROM_ARMOR_TOUGHNESS_UUID);

                // Null-check
                if (armorDamageModifier == null) {
                    // Do nothing
                } else {
                    // The two modifier values are summed into one bonus that is added to the hit
                    // before the reduction applies.
                    currentArmorDamage = currentArmorDamage + (float) armorDamageModifier.m_22218_();
                }

                // Null-check
                if (toughnessDamageModifier == null) {
                    // Do nothing
                } else {
                    currentArmorDamage = currentArmorDamage + (float) toughnessDamageModifier.m_22218_();
                }
            }
        }

        // Fetching damage reduction and cap
        float reduction = CommonConfig.VIRTUE_DAMPEN.get() / 100.0f * player.m_21230_();

        // Reduction grows with armor: a dampen setting of 2 with 20 armor gives 0.02 * 20 = 0.4,
        // so a 10 damage hit becomes 10 * 0.6 = 6. The cap limits the reduction, so 30 armor gives
        // 0.6 and leaves 4. With the Divine Scroll the cap is 0.8, so a reduction of 1.2 still
        // lets 20% through, and both curios lower it to 0.7. Results below 1 are raised to 1, so a
        // hit that reaches this point never deals less than 1.
        float cap = 1.0f;
        if (SuperpositionHandler.hasCurio(player, ModItems.DIVINE_SCROLL.get())) {
            cap = cap - 0.2f;
        }

        if (SuperpositionHandler.hasCurio(player, ModItems.SERENDIPITY_FEAST.get())) {
            cap = cap - 0.1f;
        }

        // Reduction equation
        float finalDamage = Math.max(1.0f, ((event.getAmount() + currentArmorDamage) * (1 - Math.min(reduction, cap))));

        // Damage setting
        event.setAmount(finalDamage);
    }

    /**
     * Runs at default priority alongside dampenAttack; each returns early for the other's case
     * through ModUtils.isAnimal, so a single hit is handled by only one of them.
     */
    @SubscribeEvent
    public static void punishCruelty(LivingHurtEvent event) {
        // Checking side
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // Getting source
        var source = event.getSource();

        // Allow self-harm from Covenant of the Sacrament (fatal or otherwise).
        if (source.m_19385_().contains(".covenant.sacrament")) {
            return;
        }

        // Drop out if dead entity
        if (!event.getEntity().m_6084_()) {
            return;
        }

        // Cruelty check
        if (!ModUtils.isAnimal(event.getEntity())) {
            // Only hits on entities ModUtils.isAnimal accepts are punished; every other target
            // goes through dampenAttack instead.
            return;
        }

        // Checking for player
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        // Curio check
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Punish cruelty to animals
        if (CommonConfig.CRUELTY_PUNISHMENT.get()) {
            // Lightning-strike effects
            LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(player.m_9236_());

            // The bolt is placed at the player's position and added to the world; a null result
            // simply skips it while the 8 damage below still applies.
            if (lightningBolt != null) {
                lightningBolt.m_20874_(true);
                lightningBolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                player.m_9236_().m_7967_(lightningBolt);
            }
            // The bearer takes a flat 8 damage, which is not scaled by the configured punishment.
            player.m_6469_(player.m_9236_().m_269111_().m_269548_(), 8.0f);
        }

        // Effects
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // The warning and the cancellation run even when cruelty punishment is off in the
            // config, so hitting an animal always fails for a bearer.
            player.m_6330_(SoundEvents.f_11739_, SoundSource.PLAYERS, 4.0F, 1.0F);
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(Component.m_237115_("ui.covenant_of_the_seven.animal_hit_burden").m_130940_(ChatFormatting.GOLD)));
        }

        // Attack cancellation
        event.setCanceled(true);
    }

    /**
     * Only the END phase does any work, so the increase happens once per tick rather than in both
     * phases.
     */
    @SubscribeEvent
    public static void eternalFreeze(TickEvent.PlayerTickEvent event) {
        // Phase check
        if (event.phase == TickEvent.Phase.END) {
            // Getting Player
            Player player = event.player;

            // Checking side
            if (player.m_9236_().m_5776_()) {
                return;
            }

            // Death check
            if (!player.m_6084_()) {
                return;
            }

            // Checking curio
            if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
                return;
            }

            // Burning or in lava
            if (player.m_6060_() || player.m_20077_()) {
                // Burning or being in lava exempts the player, so fire lets the frozen count stop
                // growing.
                return;
            }

            // Freezing player
            if (player.m_146888_() > 0) {
                // Only counts already above zero are raised, so this handler never starts freezing
                // by itself; once freezing has begun, each tick adds 2 more.
                player.m_146917_(player.m_146888_() + 2);
            }
        }
    }

    /**
     * There is no phase check, so this runs in every phase the player tick event is posted for,
     * unlike eternalFreeze.
     */
    @SubscribeEvent
    public static void cancelPlayerMovement(TickEvent.PlayerTickEvent event) {
        // Getting Player
        Player player = event.player;

        // Checking side
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // Death check
        if (!player.m_6084_()) {
            return;
        }

        // Checking for All-Seeing
        boolean hasAllSeeingEye = SuperpositionHandler.hasCurio(player, ModItems.ALL_SEEING_EYE.get());
        // The All-Seeing Eye together with the Mnestia Raiment lifts the restriction at any time,
        // even before the ring is checked.
        if (hasAllSeeingEye && SuperpositionHandler.hasCurio(player, ModItems.MNESTIA_RAIMENT.get())) {
            return;
        }

        // Getting day time and all-seeing checking
        long ticks = player.m_9236_().m_46468_() % 24000;

        // Example: a day time of 30000 gives 30000 % 24000 = 6000, which is below 12000, so the
        // Eye alone spares the player during that half of the cycle.
        if (hasAllSeeingEye && ticks < 12000) {
            return;
        }

        // Checking curio
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Checking brightness
        if (ModUtils.getLightLevel(player) > CommonConfig.LIGHT_MOVEMENT.get()) {
            // Movement is stopped only when the light at the player is at or below the configured
            // value; anything brighter returns here.
            return;
        }

        // Player movement cancellation
        ModUtils.cancelPlayerMovement_Server(player);
    }

    /**
     * Client-only counterpart of cancelPlayerMovement with the same checks in the same order, so
     * both sides agree on when the player is held.
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void cancelPlayerInput(TickEvent.ClientTickEvent event) {
        // Getting minecraft
        Minecraft minecraft = Minecraft.m_91087_();

        // Minecraft null-check
        if (minecraft.f_91074_ == null) {
            return;
        }

        // Checking screen status
        if (minecraft.f_91080_ != null) {
            // While a screen is open nothing is cancelled, so menus and chat still take input.
            return;
        }

        // Getting player
        LocalPlayer player = minecraft.f_91074_;

        // Checking for All-Seeing
        boolean hasAllSeeingEye = SuperpositionHandler.hasCurio(player, ModItems.ALL_SEEING_EYE.get());
        if (hasAllSeeingEye && SuperpositionHandler.hasCurio(player, ModItems.MNESTIA_RAIMENT.get())) {
            return;
        }

        // Getting day time and all-seeing checking
        long ticks = player.m_9236_().m_46468_() % 24000;

        if (hasAllSeeingEye && ticks < 12000) {
            return;
        }

        // Checking curio
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Checking brightness
        if (ModUtils.getLightLevel(player) > CommonConfig.LIGHT_MOVEMENT.get()) {
            return;
        }

        // Cancelling movement and input
        ModUtils.cancelPlayerMovement_Client(player);
        // Movement is cancelled before input, each through its own ModUtils client call.
        ModUtils.cancelPlayerInput_Client(minecraft);
    }

    /**
     * Identifies the ring's modifiers, so the curio system can find and remove them by this UUID
     * when the ring is taken off.
     */
    private static final UUID VIRTUE_RING_BLOCKREACH_UUID = UUID.fromString("1d6485e5-0599-47be-a361-c66118305c05");
    private static final UUID VIRTUE_RING_LUCK_UUID = UUID.fromString("1d6485e5-0599-47be-a361-c66118305c05");

    /**
     * Posted for each curio stack whose modifiers are being built, so the item comparison decides
     * whether this stack is the ring.
     */
    @SubscribeEvent
    public static void virtueRingAttributeModifier(CurioAttributeModifierEvent event) {
        Attribute blockReachAttribute = ForgeMod.BLOCK_REACH.get();
        Attribute luckAttribute = Attributes.f_22286_;

        // Adding/removing Block Reach
        if (event.getItemStack().m_41720_() == ModItems.VIRTUE_RING.get()) {
            // Both bonuses are flat additions read from the config each time the event fires, so a
            // changed config value applies the next time the modifiers are built.
            event.addModifier(blockReachAttribute, new AttributeModifier(VIRTUE_RING_BLOCKREACH_UUID, "blockReach", CommonConfig.VIRTUE_BLOCKREACH.get(), AttributeModifier.Operation.ADDITION));
        }

        // Adding/removing Luck
        if (event.getItemStack().m_41720_() == ModItems.VIRTUE_RING.get()) {
            event.addModifier(luckAttribute, new AttributeModifier(VIRTUE_RING_LUCK_UUID, "luck", CommonConfig.VIRTUE_LUCK.get(), AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * High priority lets the stacking decision be made before handlers of lower priority see the
     * effect.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void stackingEffects(MobEffectEvent.Applicable event) {
        // Getting entity
        LivingEntity entity = event.getEntity();

        // Checking side
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        // Checking entity life
        if (!entity.m_6084_()) {
            return;
        }

        // Player-casting
        if (!(entity instanceof Player player)) {
            return;
        }

        // Curio presence check
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Getting applied effect
        MobEffectInstance incomingEffect = event.getEffectInstance();

        // Beneficial check
        if (!incomingEffect.m_19544_().m_19486_()) {
            // Harmful and neutral effects never stack and are applied normally.
            return;
        }

        // Blacklisting
        List<? extends String> blacklistedEffects = CommonConfig.POTIONEER_EXCLUDED_EFFECTS.get();
        ResourceLocation incomingEffectKey = ForgeRegistries.MOB_EFFECTS.getKey(incomingEffect.m_19544_());

        if (incomingEffectKey == null) {
            return;
        }
        // The blacklist holds registry key strings such as "minecraft:speed", compared against the
        // full namespaced key of the incoming effect.
        if (blacklistedEffects.contains(incomingEffectKey.toString())) {
            return;
        }

        // NBT-tag protection
        if (player.getPersistentData().m_128471_("VirtueStacking")) {
            // Adding the combined effect below fires this event again; the flag makes that nested
            // call return here, so the new effect is applied normally instead of being stacked a
            // second time.
            return;
        }

        // Getting presence of the effect if already in effect instances
        MobEffectInstance existingEffect = player.m_21124_(incomingEffect.m_19544_());

        // Checking levels throughout
        if (existingEffect != null && existingEffect.m_19564_() == incomingEffect.m_19564_()) {
            // Getting new time and capping at 36000 for effect sanity
            int newDuration = existingEffect.m_19557_() + incomingEffect.m_19557_();
            // Durations only add when the amplifiers match. Example: 600 existing plus 1200
            // incoming gives 1800 ticks, while 30000 plus 10000 is clamped to 36000. A different
            // amplifier skips this block and the game handles the effect in its usual way.
            if (newDuration > 36000) {
                // The ambient, visible and icon flags of the new instance are ORed, so it keeps a
                // flag if either instance had it.
                newDuration = 36000;
            }

            // Reforged effect instance
            MobEffectInstance reforgedEffect = new MobEffectInstance(incomingEffect.m_19544_(), newDuration, incomingEffect.m_19564_(), incomingEffect.m_19571_() || existingEffect.m_19571_(), incomingEffect.m_19572_() || existingEffect.m_19572_(), incomingEffect.m_19575_() || existingEffect.m_19575_());

            // Removal
            player.m_21195_(incomingEffect.m_19544_());

            // Stacking header
            player.getPersistentData().m_128379_("VirtueStacking", true);

            // Adding new instance
            player.m_7292_(reforgedEffect);

            // Stacking finish
            player.getPersistentData().m_128473_("VirtueStacking");

            // Overruling
            event.setResult(Event.Result.DENY);
        }
    }

    // Divine Recall
    @Mod.EventBusSubscriber(modid = "covenant_of_the_seven", value = Dist.CLIENT)
    public static class divineRecallEvent {
        /**
         * Each press the key binding reports sends one DivineRecallPacket; nothing here checks the
         * ring, which leaves that decision to the code that receives the packet on the server.
         */
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            if (ModKeyBindings.DIVINE_RECALL_KEY.m_90859_()) {
                ModMessages.sendToServer(new DivineRecallPacket());
            }
        }
    }

    // Paladins' resilience
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void redirectDamage(LivingDamageEvent event) {
        // Getting entity
        LivingEntity entity = event.getEntity();

        // Checking for side
        if (entity.m_9236_().m_5776_()) {
            // Lowest priority on LivingDamageEvent makes this run after handlers of higher
            // priority, so it scales the amount they leave.
            return;
        }

        // Source fetching
        DamageSource source = event.getSource();

        // Allow self-harm from Covenant of the Sacrament (fatal or otherwise).
        if (source.m_19385_().contains(".covenant.sacrament")) {
            return;
        }

        // Checking entity life
        if (!entity.m_6084_()) {
            return;
        }

        // Player casting
        if (!(entity instanceof Player player)) {
            return;
        }

        // Curio presence check
        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }

        // Checking for Ambrosial Arbor nourishment
        if (!ModUtils.hasConsumedAmbrosialArbor(player)) {
            // Without Ambrosial Arbor nourishment only spell damage is absorbed; with it, every
            // source that passed the earlier checks is eligible.
            if (!(source instanceof SpellDamageSource)) {
                return;
            }
        }

        // Sacrament check
        if (!ModUtils.getSacrament(player).equals("None")) {
            // Any sacrament other than "None" turns the absorption off entirely.
            return;
        }

        // Getting original and zero-checking
        float oldDamage = event.getAmount();
        // Zero damage would absorb nothing and drain nothing, so it returns early.
        if (oldDamage == 0) {
            return;
        }

        // Reduction processes
        float reduction = CommonConfig.VIRTUE_PROTECTION.get() / 100.0f;

        // Example: protection 25 on 8 damage absorbs 2 and leaves 6. The drain is the absorbed
        // amount times 1000, truncated to an int, so 2.5 absorbed drains 2500 aura.
        float damageAbsorbed = oldDamage * reduction;
        float remainingDamage = oldDamage - damageAbsorbed;

        // The player takes only the remaining share, and the absorbed share is then drained as
        // aura at the player's block position from that chunk. The drain happens no matter how
        // much aura the chunk holds.
        event.setAmount(remainingDamage);

        // Draining resources
        IAuraChunk.getAuraChunk(player.m_9236_(), player.m_20183_()).drainAura(player.m_20183_(), (int) (damageAbsorbed * 1000));
    }

}
