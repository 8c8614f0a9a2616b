/*
 * Static helpers for the mod's gameplay: config-driven checks on items and mobs, player effects
 * and movement locks, per-player capability getters and setters, Curios slot scans, LP and aura
 * spell-cost formulas, a virtue-time fraction and HUD bar placement. The capability getters write
 * into atomic holders from inside ifPresent lambdas, because a lambda cannot assign a local
 * variable, and they return a fixed default when the player lacks the capability. The GOLDEN_FOOD
 * set calls ModItems.AMBROSIAL_ARBOR.get() when this class first loads, so the first use of any
 * ModUtils member must come after that registry entry exists. Calling getBarY with the Hunger
 * anchor changes the ForgeGui's rightHeight as a side effect.
 */
package net.beldavex.covenant_of_the_seven.util;

import com.aizistral.enigmaticlegacy.api.items.ICursed;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import net.beldavex.covenant_of_the_seven.api.capabilities.provider.AmbrosialArborConsumptionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.ConsecrationProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.InversionProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.LastDamageTypeTakenProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.MedallionStatusProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.SeraphicHeartCountProvider;
import net.beldavex.covenant_of_the_seven.api.capabilities.provider.VirtueRingTimeProvider;
import net.beldavex.covenant_of_the_seven.api.item.IVirtue;
import net.beldavex.covenant_of_the_seven.config.CommonConfig;
import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.item.curse.BlasphemyItem;
import net.beldavex.covenant_of_the_seven.item.virtue.SacramentItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class ModUtils {
    // game objects
    public static boolean isNotUnbreakable(ItemStack item){
        // Works only on the result of m_41777_: reads the value from m_41773_, writes that value
        // plus one (capped at m_41776_) through m_41721_, then reports whether the value moved. If
        // the value already sits at the cap, or the setter leaves it unchanged, the result is
        // false.
        ItemStack temp = item.m_41777_();
        int durability = temp.m_41773_();
        temp.m_41721_(Math.min(temp.m_41773_() + 1, temp.m_41776_()));
        return temp.m_41773_() != durability;
    }

    // effects
    public static void spawnLightning(Player player, int count, double radius) {

        // Spaces the bolts evenly on a circle around the player at the player's m_20186_ height.
        // For example, count 4 and radius 2 give angles 0, π/2, π and 3π/2, so the x/z offsets are
        // (2,0), (0,2), (-2,0) and (0,-2). With a count of zero or less the loop never runs.
        final double angleIncrement = 2 * Math.PI / count;
        for (int i = 0; i < count; i++) {

            final double angle = i * angleIncrement;
            final double x = player.m_20185_() + radius * Math.cos(angle);
            final double z = player.m_20189_() + radius * Math.sin(angle);
            final LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(player.m_9236_());
                    // A null result from m_20615_ just skips that bolt, and the loop goes on to
                    // the next angle.
                    if (lightningBolt != null) {
                        lightningBolt.m_6027_(x, player.m_20186_(), z);
                    player.m_9236_().m_7967_(lightningBolt);
            }
        }
    }

    // damage types
    public static Holder<DamageType> getDamageTypeHolderFromString(String damageTypeIdString, Level level) {
        // Returns null in two cases: when the string does not parse into a ResourceLocation, and
        // when the level's registry has no damage type under that id. Callers must null-check the
        // result before building a DamageSource.
        ResourceLocation damageTypeId = ResourceLocation.m_135820_(damageTypeIdString);
        if(damageTypeId == null) {return null;}

        return level.m_9598_().m_175515_(Registries.f_268580_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_268580_, damageTypeId))
                .orElse(null);
    }
    /**
     * A DamageSource whose m_19385_ string gets ".covenant." plus customTag appended. For example,
     * a base of "magic" with the tag "smite" yields "magic.covenant.smite". A null tag is appended
     * as the text "null" by string concatenation.
     */
    public static class TaggedDamageSource extends DamageSource {
        private final String customTag;

        public TaggedDamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, String customTag) {
            super(type, directEntity, causingEntity);
            this.customTag = customTag;
        }

        @Override
        public @NotNull String m_19385_() {
            return super.m_19385_() + ".covenant." + customTag;
        }
    }

    // item and mob classification
    public static boolean isWeapon(ItemStack item) {
        // An item with no registry key is never a weapon.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item.m_41720_());
        if (itemId == null) return false;
        String itemIdString = itemId.toString();

        // get config list
        List<? extends String> excludedWeapons = CommonConfig.EXCLUDED_WEAPONS.get();
        List<? extends String> includedWeapons = CommonConfig.INCLUDED_WEAPONS.get();

        // exception list takes priority over everything
        if (!excludedWeapons.isEmpty() && excludedWeapons.contains(itemIdString)) {return false;}

        // immediately return true if inclusion list returns true
        if (!includedWeapons.isEmpty() && includedWeapons.contains(itemIdString)) {return true;}

        // otherwise just return true if the item has attack damage
        Multimap<Attribute, AttributeModifier> attributes = item.m_41638_(EquipmentSlot.MAINHAND);
        return attributes.containsKey(Attributes.f_22281_);
    }
    public static boolean isAnimal(LivingEntity mob){
        // Uses the same precedence as isWeapon, with entity-type ids: the excluded list first,
        // then the included list, then a fallback that is true only for subclasses of Animal.
        ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (mobId == null) return false;
        String mobIdString = mobId.toString();

        List<? extends String> excludedAnimals = CommonConfig.EXCLUDED_ANIMALS.get();
        List<? extends String> includedAnimals = CommonConfig.INCLUDED_ANIMALS.get();
        if (!excludedAnimals.isEmpty() && excludedAnimals.contains(mobIdString)) return false;
        if (!includedAnimals.isEmpty() && includedAnimals.contains(mobIdString)) return true;
        return mob instanceof Animal;
    }
    public static boolean isAlsoGolden(Item item){
        // Membership rests entirely on the AMBROSIAL_PENALTY config list of item ids. An
        // unregistered item or an empty list gives false.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId == null) return false;
        String itemIdString = itemId.toString();
        List<? extends String> ambrosialPenalty = CommonConfig.AMBROSIAL_PENALTY.get();
        if (ambrosialPenalty.isEmpty()) return false;
        return ambrosialPenalty.contains(itemIdString);
    }

    // action mechanics
    public static void tossWeapon(Player player, InteractionHand hand) {
        // Works on the m_41777_ result of the hand's stack. Empty stacks and non-weapons leave the
        // hand untouched.
        ItemStack item = player.m_21120_(hand).m_41777_();

        if (item.m_41619_() || !isWeapon(item)) return;

        Vec3 look = player.m_20154_();
        boolean isOffhand = hand == InteractionHand.OFF_HAND;
        // Builds a horizontal sideways vector from the look direction, with its sign flipped per
        // hand, plus a small upward part. For look (0,0,1), the main hand gives (-1,0.2,0)×0.35 =
        // (-0.35,0.07,0) and the off hand gives (0.35,0.07,0).
        Vec3 offsetLook = new Vec3(isOffhand ? look.f_82481_ : -look.f_82481_, 0.2, isOffhand ? -look.f_82479_ : look.f_82479_).m_82490_(0.35);

        ItemEntity droppedItem = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + player.m_20192_() * 0.75, player.m_20189_(), item);
        // The velocity adds 0.6 of the look vector to the side offset, normalizes the sum and
        // scales it to 0.3. So the throw speed is always 0.3, and only the direction depends on
        // the hand and the look. For example, (-0.35,0.07,0.6) normalized, times 0.3.
        droppedItem.m_20256_(look.m_82490_(0.6).m_82549_(offsetLook).m_82541_().m_82490_(0.3));

        droppedItem.m_32060_();
        player.m_9236_().m_7967_(droppedItem);
        // The hand is set to f_41583_ only after the ItemEntity has been added to the level, so
        // the item is spawned from the copied stack before the slot is replaced.
        player.m_21008_(hand, ItemStack.f_41583_);
    }
    public static boolean isWearingFullArmor(Player player){
        // Returns true only when none of the stacks from m_6168_ report m_41619_. An iterable with
        // no elements also yields true.
        Iterable<ItemStack> wornArmor = player.m_6168_();
        int emptyArmorSlots = 0;
        for(ItemStack armor: wornArmor){
            if(armor.m_41619_()) emptyArmorSlots++;
        }
        return emptyArmorSlots == 0;
    }

    // player-specific mechanics
    public static void cancelPlayerMovement_Server(Player player){
        // Acts only on the Player passed in. The two client methods below handle the LocalPlayer's
        // input object and the key mappings separately. This method zeroes the vector set by
        // m_20334_, forces f_19862_/f_19863_ to true and f_19812_ to false, runs m_6478_ with a
        // zero vector, and passes false to four setters.
        player.m_20334_(0, 0, 0);
        player.f_19862_ = true;
        player.f_19863_ = true;
        player.f_19812_ = false;
        player.m_6478_(MoverType.SELF, Vec3.f_82478_);
        player.m_6862_(false);
        player.m_6858_(false);
        player.m_20260_(false);
        player.m_20282_(false);
    }
    public static void cancelPlayerMovement_Client(LocalPlayer localPlayer){
        // Clears two float fields and four boolean fields on f_108618_, then copies the current
        // m_20185_/m_20186_/m_20189_ coordinates into f_36102_..f_36104_, so those fields match
        // the present position.
        localPlayer.f_108618_.f_108566_ = 0.0f;
        localPlayer.f_108618_.f_108567_ = 0.0f;

        localPlayer.f_108618_.f_108572_ = false;
        localPlayer.f_108618_.f_108573_ = false;
        localPlayer.f_108618_.f_108568_ = false;
        localPlayer.f_108618_.f_108569_ = false;

        localPlayer.m_20282_(false);

        localPlayer.f_36102_ = localPlayer.m_20185_();
        localPlayer.f_36103_ = localPlayer.m_20186_();
        localPlayer.f_36104_ = localPlayer.m_20189_();
    }
    public static void cancelPlayerInput_Client(Minecraft minecraft){
        // Passes false to m_7249_ on seven key-mapping fields of f_91066_. Each call only resets
        // the current state, so it has to be repeated for as long as input should stay blocked.
        minecraft.f_91066_.f_92085_.m_7249_(false);
        minecraft.f_91066_.f_92087_.m_7249_(false);
        minecraft.f_91066_.f_92086_.m_7249_(false);
        minecraft.f_91066_.f_92088_.m_7249_(false);
        minecraft.f_91066_.f_92089_.m_7249_(false);
        minecraft.f_91066_.f_92091_.m_7249_(false);
        minecraft.f_91066_.f_92090_.m_7249_(false);
    }
    public static int getLightLevel(Player player) {
        BlockPos playerPos = player.m_20183_();
        Level level = player.m_9236_();

        // highest light level found so far
        int maxLightLevel = 0;

        // get light level of a block in a 3x3x3 area around player
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos checkPos = playerPos.m_7918_(x, y, z);
                    int lightLevel = level.m_46803_(checkPos);
                    if (lightLevel > maxLightLevel) {
                        maxLightLevel = lightLevel;
                    }
                }
            }
        }
        return maxLightLevel;
    }
    public static void removeBoundCurios(Player player) {
        // Does nothing when the player has no Curios inventory. Every slot of every handler is
        // visited.
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
            Map<String, ICurioStacksHandler> curiosMap = curiosInventory.getCurios();

            for (Map.Entry<String, ICurioStacksHandler> entry : curiosMap.entrySet()) {
                ICurioStacksHandler handler = entry.getValue();
                IDynamicStackHandler stacks = handler.getStacks();

                for (int slot = 0; slot < stacks.getSlots(); slot++) {
                    ItemStack stack = stacks.getStackInSlot(slot);

                    // skip if empty
                    if (stack.m_41619_()) continue;

                    // check if it's a cursed or virtue item
                    Item item = stack.m_41720_();
                    // Only items implementing ICursed or IVirtue are removed. All other curios
                    // stay in place.
                    if (!(item instanceof ICursed) && !(item instanceof IVirtue)) continue;

                    // extract the bound item
                    ItemStack extractedItem = stacks.extractItem(slot, stack.m_41613_(), false);

                    // try to add to inventory first
                    if (!player.m_150109_().m_36054_(extractedItem)) {
                        // if inventory is full, drop in world
                        player.m_36176_(extractedItem, false);
                    }
                }
            }
        });
    }

    // capabilities
    public static boolean hasConsumedAmbrosialArbor(Player player){
        AtomicBoolean hasConsumedAmbrosialArbor = new AtomicBoolean(false);
        player.getCapability(AmbrosialArborConsumptionProvider.AMBROSIAL_ARBOR_CONSUMPTION).ifPresent(consumptionCount -> {
            // The check is for exactly 7, so counts of 6 or 8 both give false. A missing
            // capability also gives false.
            if(consumptionCount.getCount() == 7) hasConsumedAmbrosialArbor.set(true);
        });
        return hasConsumedAmbrosialArbor.get();
    }
    public static boolean hasObtainedInversion(Player player){
        // Defaults to false when the player has no inversion capability.
        AtomicBoolean hasObtainedInversion = new AtomicBoolean(false);
        player.getCapability(InversionProvider.INVERSION).ifPresent(obtainedMedallion -> {
            hasObtainedInversion.set(obtainedMedallion.getStatus());
        });
        return hasObtainedInversion.get();
    }
    public static void setInversionObtained(Player player){
        // Does nothing when the capability is absent, so a later hasObtainedInversion call still
        // returns false.
        player.getCapability(InversionProvider.INVERSION).ifPresent(obtainedMedallion -> {
            obtainedMedallion.setStatus(true);
        });
    }
    public static int getSeraphicHeartCount(Player player){
        // Returns 0 when the capability is absent.
        AtomicInteger seraphicHeartCount = new AtomicInteger(0);
        player.getCapability(SeraphicHeartCountProvider.SERAPHIC_HEART_COUNT).ifPresent(seraphicHeart -> {
            seraphicHeartCount.set(seraphicHeart.getCount());
        });
        return seraphicHeartCount.get();
    }
    public static boolean hasObtainedConsecration(Player player){
        // Defaults to false when the player has no consecration capability.
        AtomicBoolean hasObtainedConsecration = new AtomicBoolean(false);
        player.getCapability(ConsecrationProvider.CONSECRATION).ifPresent(obtainedMedallion -> {
            hasObtainedConsecration.set(obtainedMedallion.getStatus());
        });
        return hasObtainedConsecration.get();
    }
    public static void setConsecrationObtained(Player player){
        // Does nothing when the capability is absent.
        player.getCapability(ConsecrationProvider.CONSECRATION).ifPresent(obtainedMedallion -> {
            obtainedMedallion.setStatus(true);
        });
    }
    public static boolean hasMedallionActive(Player player){
        // Unlike the other getters, this one defaults to true, so a player without the
        // medallion-status capability counts as active.
        AtomicBoolean hasMedallionActive = new AtomicBoolean(true);
        player.getCapability(MedallionStatusProvider.MEDALLION_STATUS).ifPresent(medallionStatus -> {
            hasMedallionActive.set(medallionStatus.getMedallionStatus());
        });
        return hasMedallionActive.get();
    }
    public static void setLastDamageTypeTaken(Player player, String damageType){
        // Does nothing when the capability is absent. The stored string is whatever the caller
        // passes in.
        player.getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(lastDamageTypeTaken -> {
            lastDamageTypeTaken.setLastDamageTypeTaken(damageType);
        });
    }
    public static String getLastDamageTypeTaken(Player player){
        // Both a missing capability and a stored null come back as the empty string, so callers
        // never receive null.
        AtomicReference<String> lastDamageType = new AtomicReference<>("");
        player.getCapability(LastDamageTypeTakenProvider.LAST_DAMAGE_TYPE_TAKEN).ifPresent(lastDamageTypeTaken -> {
            String damageType = lastDamageTypeTaken.getLastDamageTypeTaken();
            lastDamageType.set(damageType != null ? damageType : "");
        });
        return lastDamageType.get();
    }

    // curios inventory
    public static String getBlasphemy(Player player) {
        // Takes the first BlasphemyItem found in any curio slot and returns the resolved text of
        // its affinity component. When there is no Curios inventory or no such item, it returns
        // "None". getLPCost compares this text with a spell school's display name and treats
        // "None" as no blasphemy.
        return CuriosApi.getCuriosInventory(player)
                .map(capability -> capability.findCurios(item ->
                        item.m_41720_() instanceof BlasphemyItem))
                .orElse(Collections.emptyList())
                .stream()
                .findFirst()
                .map(SlotResult::stack)
                .map(stack -> {
                    BlasphemyItem blasphemyItem = (BlasphemyItem) stack.m_41720_();
                    return Component.m_237115_(blasphemyItem.getAffinityComponent()).getString();
                })
                .orElse("None");
    }
    public static String getSacrament(Player player) {
        // Same lookup as getBlasphemy, but for SacramentItem, returning the resolved affinity text
        // or "None".
        return CuriosApi.getCuriosInventory(player)
                .map(capability -> capability.findCurios(item ->
                        item.m_41720_() instanceof SacramentItem))
                .orElse(Collections.emptyList())
                .stream()
                .findFirst()
                .map(SlotResult::stack)
                .map(stack -> {
                    SacramentItem sacramentItem = (SacramentItem) stack.m_41720_();
                    return Component.m_237115_(sacramentItem.getAffinityComponent()).getString();
                })
                .orElse("None");
    }public static String getSacramentElement(Player player) {
        // Finds the same first SacramentItem as getSacrament but returns the raw getAffinity
        // string without resolving a Component, still falling back to "None".
        return CuriosApi.getCuriosInventory(player)
                .map(capability -> capability.findCurios(item ->
                        item.m_41720_() instanceof SacramentItem))
                .orElse(Collections.emptyList())
                .stream()
                .findFirst()
                .map(SlotResult::stack)
                .map(stack -> {
                    SacramentItem sacramentItem = (SacramentItem) stack.m_41720_();
                    return sacramentItem.getAffinity();
                })
                .orElse("None");
    }

    // spell costs
    public static int getLPCost(AbstractSpell spell, int spellLevel, String playerBlasphemy) {
        // exp growth of level multiplier
        double levelScaleMult = CommonConfig.LEVEL_SCALE_LP.get();
        // The level curve runs from 0 at level 0 to exactly levelScaleMult at the spell's max
        // level. For example, level 5 of 10 gives (e^0.5 − 1)/(e − 1) ≈ 0.6487/1.7183 ≈ 0.378,
        // times the scale.
        float levelMultiplier = (float) ((Math.exp((double) spellLevel / spell.getMaxLevel()) - 1) / (Math.E - 1) * levelScaleMult);

        // multiply by rarity multiplier
        String rarity = spell.getRarity(spellLevel).toString();
        // The rarity's toString() picks the multiplier. Any name other than the four listed falls
        // to the legendary multiplier.
        double rarityMultiplier = switch (rarity) {
            case "COMMON" -> CommonConfig.COMMON_MULTIPLIER_LP.get();
            case "UNCOMMON" ->  CommonConfig.UNCOMMON_MULTIPLIER_LP.get();
            case "RARE" -> CommonConfig.RARE_MULTIPLIER_LP.get();
            case "EPIC" -> CommonConfig.EPIC_MULTIPLIER_LP.get();
            default -> CommonConfig.LEGENDARY_MULTIPLIER_LP.get();
        };

        // multiply by 0.15 if the spell's school matches the player's blasphemy
        double blasphemyMultiplier = 1;
        // The "None" check comes first, so a player with no blasphemy never gets the discount.
        // Otherwise the school's display name must equal the getBlasphemy text exactly.
        if(!playerBlasphemy.equals("None") && spell.getSchoolType().getDisplayName().getString().equals(playerBlasphemy))blasphemyMultiplier = 0.15;

        // divide cast time by 2 if continuous spell
        if(spell.getCastType() == CastType.CONTINUOUS){
            // The base cost is floored at 20. For example, with mana cost 15, rarity multiplier 2,
            // level multiplier 0.378, cast time 100 and no blasphemy: 2×20×100/2×0.378 = 1512. The
            // (int) cast truncates toward zero.
            return (int) (blasphemyMultiplier * rarityMultiplier * Math.max(spell.getManaCost(spellLevel), 20) * spell.getCastTime(spellLevel) / 2 * levelMultiplier);
        }

        // return full formula, min mana cost of 20
        return (int) (blasphemyMultiplier * rarityMultiplier * Math.max(spell.getManaCost(spellLevel), 20) * levelMultiplier);
    }
    public static int getAuraCost(AbstractSpell spell, int spellLevel) {
        // exp growth of level multiplier
        double levelScaleMult = CommonConfig.LEVEL_SCALE_AURA.get();
        // Uses the same level curve as getLPCost, but scaled by the aura config value.
        float levelMultiplier = (float) ((Math.exp((double) spellLevel / spell.getMaxLevel()) - 1) / (Math.E - 1) * levelScaleMult);

        // multiply by rarity multiplier
        String rarity = spell.getRarity(spellLevel).toString();
        // An unrecognized rarity name falls back to the legendary aura multiplier.
        double rarityMultiplier = switch (rarity) {
            case "COMMON" -> CommonConfig.COMMON_MULTIPLIER_AURA.get();
            case "UNCOMMON" ->  CommonConfig.UNCOMMON_MULTIPLIER_AURA.get();
            case "RARE" -> CommonConfig.RARE_MULTIPLIER_AURA.get();
            case "EPIC" -> CommonConfig.EPIC_MULTIPLIER_AURA.get();
            default -> CommonConfig.LEGENDARY_MULTIPLIER_AURA.get();
        };

        // divide cast time by 2 if continuous spell
        if(spell.getCastType() == CastType.CONTINUOUS){
            // Same as the LP formula but with no blasphemy factor, and with the same 20 floor and
            // truncation.
            return (int) (rarityMultiplier * Math.max(spell.getManaCost(spellLevel), 20) * spell.getCastTime(spellLevel) / 2 * levelMultiplier);
        }

        // return full formula, min mana cost of 20
        return (int) (rarityMultiplier * Math.max(spell.getManaCost(spellLevel), 20) * levelMultiplier);
    }

    // values
    public static double getVirtuousFraction(Player player) {
        // Returns 0.0 when the capability is absent. The ring-time fraction is has/(has+no),
        // rounded to three decimals.
        return player.getCapability(VirtueRingTimeProvider.VIRTUE_TIME).map(ringTime -> {

            // need to preserve as long for intermediate calculation
            long hasRingTime = ringTime.getHasRingTime();
            long noRingTime = ringTime.getNoRingTime();

            // Both checks come before any division, so the total is never zero. No ring time at
            // all gives 0.0 even when noRingTime is also 0.
            if (hasRingTime <= 0L) return 0.0;
            if (noRingTime <= 0L) return 1.0;

            final long SCALING_THRESHOLD = 100_000L; // Value above which we start scaling
            final long SCALING_FACTOR = 100L;

            // only scale if values exceed threshold
            if (hasRingTime > SCALING_THRESHOLD || noRingTime > SCALING_THRESHOLD) {
                // Both values are divided by 100 only when either one exceeds 100,000, with each
                // floored at 1. For example, 250,000 and 50,000 become 2,500 and 500, giving
                // 2500/3000 ≈ 0.8333, which rounds to 0.833.
                hasRingTime = Math.max(1L, hasRingTime / SCALING_FACTOR);
                noRingTime = Math.max(1L, noRingTime / SCALING_FACTOR);
            }

            // perform fraction calculation in double precision
            double total = (double) hasRingTime + noRingTime;
            double fraction = hasRingTime / total;

            // round to 3 decimal places
            return Math.round(fraction * 1000.0) / 1000.0;
        }).orElse(0.0);
    }

    // misc
    public static final Set<Item> GOLDEN_FOOD = Set.of(
        Items.f_42436_,
        Items.f_42437_,
        Items.f_42677_,
        ModItems.AMBROSIAL_ARBOR.get()
    );

    // hud rendering
    public static final int DEFAULT_IMAGE_WIDTH = 98;
    /**
     * The bar height. The Y placement uses half of it, which is 10 by integer division.
     */
    public static final int IMAGE_HEIGHT = 21;
    public static final int HOTBAR_HEIGHT = 25;
    public static final int ICON_ROW_HEIGHT = 11;
    public static final int HUNGER_BAR_OFFSET = 50;
    public static final int SCREEN_BORDER_MARGIN = 20;
    public static final int XP_IMAGE_WIDTH = 188;
    public static int getBarX(ManaBarOverlay.Anchor anchor, int screenWidth) {
        // Screen width 480 gives: XP 240−94 = 146; Hunger 240−49+50 = 241; Center 191; left
        // anchors 20; otherwise 480−20−98 = 362.
        if (anchor == ManaBarOverlay.Anchor.XP) {
            return screenWidth / 2 - 91 - 3;
        }

        if (anchor == ManaBarOverlay.Anchor.Hunger || anchor == ManaBarOverlay.Anchor.Center) {
            return screenWidth / 2 - DEFAULT_IMAGE_WIDTH / 2 +
                (anchor == ManaBarOverlay.Anchor.Center ? 0 : HUNGER_BAR_OFFSET);
        }

        if (anchor == ManaBarOverlay.Anchor.TopLeft || anchor == ManaBarOverlay.Anchor.BottomLeft) {
            return SCREEN_BORDER_MARGIN;
        }

        return screenWidth - SCREEN_BORDER_MARGIN - DEFAULT_IMAGE_WIDTH;
    }
    public static int getBarY(ManaBarOverlay.Anchor anchor, int screenHeight, ForgeGui gui) {
        // Screen height 270 gives: XP 270−32+3−7 = 234; top anchors 20; otherwise 270−20−21 = 229.
        if (anchor == ManaBarOverlay.Anchor.XP) {
            return screenHeight - 32 + 3 - 7;
        }

        if (anchor == ManaBarOverlay.Anchor.Hunger) {
            // Uses rightHeight from before the bump. With rightHeight 39, this gives 270−37−10 =
            // 223 and leaves rightHeight at 49, so each further Hunger call in the same frame
            // lands 10 higher.
            return screenHeight - (getAndIncrementRightHeight(gui) - 2) - IMAGE_HEIGHT / 2;
        }

        if (anchor == ManaBarOverlay.Anchor.Center) {
            // Lifts the bar by how far the taller side column exceeds 49. With both heights at 49,
            // this gives 270−25−27−10 = 208. This case reads the heights but does not change them.
            return screenHeight - HOTBAR_HEIGHT - 27 - IMAGE_HEIGHT / 2 - (Math.max(gui.rightHeight, gui.leftHeight) - 49);
        }

        if (anchor == ManaBarOverlay.Anchor.TopLeft || anchor == ManaBarOverlay.Anchor.TopRight) {
            return SCREEN_BORDER_MARGIN;
        }

        return screenHeight - SCREEN_BORDER_MARGIN - IMAGE_HEIGHT;
    }
    // utility method to manage right height increment
    private static int getAndIncrementRightHeight(ForgeGui gui) {
        // Returns the old value and adds IMAGE_HEIGHT/2 (10) to the shared gui.rightHeight.
        int rightHeight = gui.rightHeight;
        gui.rightHeight += IMAGE_HEIGHT / 2;
        return rightHeight;
    }
}
