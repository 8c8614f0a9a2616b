/*
 * Two player-tick handlers apply serendipity feast bonuses to server-side players wearing both the
 * virtue ring and the serendipity feast curio. The first, on every tenth f_19797_ value during
 * time of day 6000 to 7999, raises food by one point and, once food is full, saturation by one,
 * with sound and particle cues. The second, each END tick for players passing the m_6084_ check,
 * rebuilds two UUID-keyed ADDITION modifiers whose amounts are the current food level and
 * saturation. Because both read the same FoodData, midday feeding directly raises the bonuses the
 * second handler applies.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.UUID;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class SerendipityFeastEvents {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Player player = event.player;
		if (player.m_9236_().m_5776_()) {
			return;
		}

		// Limits feeding to every tenth f_19797_ value, so a full bar from empty takes 20 passes
		// of 10 ticks each.
		if (player.f_19797_ % 10 != 0) {
			return;
		}

		if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
			return;
		}

		if (!SuperpositionHandler.hasCurio(player, ModItems.SERENDIPITY_FEAST.get())) {
			return;
		}

		// Only active during the midday window of the day cycle
		long time = player.m_9236_().m_46468_() % 24000;
		boolean isNoon = (time >= 6000 && time < 8000);
		if (!isNoon) {
			return;
		}

		FoodData foodData = player.m_36324_();
		int currentFoodLevel = foodData.m_38702_();
		float currentSaturation = foodData.m_38722_();
		int maxFoodLevel = 20;
		float maxSaturation = 20.0f;

		// Food fills first, and saturation only once food reaches 20.
		if (currentFoodLevel < maxFoodLevel) {
			foodData.m_38705_(currentFoodLevel + 1);
			// Plays the sound when food was 0, 5, 10 or 15 before the increment, at a randomized
			// pitch from 0.8 to 1.2.
			if (currentFoodLevel % 5 == 0) {
				player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12321_, SoundSource.PLAYERS,
						0.5f, 0.8f + player.m_217043_().m_188501_() * 0.4f);
			}
		} else if (currentSaturation < maxSaturation) {
			foodData.m_38717_(currentSaturation + 1.0f);

			// f_19797_ is already a multiple of 10 here, so this passes only at 10, 30, 50 and so
			// on, emitting particles on every other saturation pass.
			if (player.f_19797_ % 20 != 0 && player.m_9236_() instanceof ServerLevel serverLevel) {
				for (int i = 0; i < 3; i++) {
					// Each of the three particles is offset up to 0.25 horizontally and placed
					// between 1 and 2 blocks above the player's position.
					serverLevel.m_8767_(
							ParticleTypes.f_123748_,
							player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 0.5,
							player.m_20186_() + 1.0 + player.m_217043_().m_188500_(),
							player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 0.5,
							1,
							0, 0, 0, 0
					);
				}
			}
		}
	}

	/**
	 * Fixed UUIDs key the two modifiers, so each tick replaces the previous tick's modifier
	 * instead of stacking.
	 */
	private static final UUID SERENDIPITY_FEAST_ARMOR_UUID = UUID.fromString("31667311-1961-4f11-9924-7e1730068491");
	private static final UUID SERENDIPITY_FEAST_ARMOR_TOUGHNESS_UUID = UUID.fromString("51bb10a8-62ed-4ba1-bf04-4564caac97eb");

	/**
	 * Worked case: food 20 and saturation 5 give +20 on the first attribute and +5 on the second.
	 * Both modifiers are cleared before the re-add, so they drop as soon as either curio is
	 * removed.
	 */
	@SubscribeEvent
	public static void serendipityFeastAttributeModifier(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Player player = event.player;
		if(player.m_9236_().m_5776_()) {
			return;
		}
		if(!player.m_6084_()) {
			return;
		}

		boolean hasRequired = SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get()) && SuperpositionHandler.hasCurio(player, ModItems.SERENDIPITY_FEAST.get());

		AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
		AttributeInstance armorToughness = player.m_21051_(Attributes.f_22285_);

		if (armor != null) {
			armor.m_22120_(SERENDIPITY_FEAST_ARMOR_UUID);
			if (hasRequired) {
				armor.m_22125_(new AttributeModifier(SERENDIPITY_FEAST_ARMOR_UUID, "armor", player.m_36324_().m_38702_(), AttributeModifier.Operation.ADDITION));
			}
		}
		if (armorToughness != null) {
			armorToughness.m_22120_(SERENDIPITY_FEAST_ARMOR_TOUGHNESS_UUID);
			if (hasRequired) {
				armorToughness.m_22125_(new AttributeModifier(SERENDIPITY_FEAST_ARMOR_TOUGHNESS_UUID, "armorToughness", player.m_36324_().m_38722_(), AttributeModifier.Operation.ADDITION));
			}
		}
	}
}
