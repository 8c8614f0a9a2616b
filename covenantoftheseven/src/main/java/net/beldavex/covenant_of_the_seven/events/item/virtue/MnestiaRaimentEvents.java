/*
 * Ties armor rescue to the Mnestia Raiment and keeps rescued pieces confined to inventory indices
 * 36 to 39. At the end of each player tick, while the Virtue Ring and Mnestia Raiment curios are
 * worn, armor whose currentDamage reaches 90% of maxDamage is reset to zero and tagged Unbreakable
 * and MnestiaBlessed. On every tenth tick, any tagged stack found at other indices is replaced
 * with ItemStack.f_41583_. The equipment change handler covers pieces moved onto the inventory
 * menu cursor, which is read from the menu rather than from the indexed slots: a Rebirth Egg
 * strips the tags, and otherwise the cursor stack is cleared the same way.
 */
package net.beldavex.covenant_of_the_seven.events.item.virtue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import net.beldavex.covenant_of_the_seven.item.ModItems;
import net.beldavex.covenant_of_the_seven.util.ModUtils;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "covenant_of_the_seven")
public class MnestiaRaimentEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // Blessed items outside the armor slots break
        if (player.f_19797_ % 10 == 0) {
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                // Only these four indices may keep a blessed stack; indices past 39 are scanned
                // like the rest.
                if (i >= 36 && i <= 39) {
                    continue;
                }
                ItemStack stack = player.m_150109_().m_8020_(i);
                CompoundTag tag = stack.m_41783_();

                if (!stack.m_41619_() && tag != null && tag.m_128471_("MnestiaBlessed")) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, player.m_5720_(), 0.8f, 0.8f);
                }
            }
        }

        if (!SuperpositionHandler.hasCurio(player, ModItems.VIRTUE_RING.get())) {
            return;
        }
        if (!SuperpositionHandler.hasCurio(player, ModItems.MNESTIA_RAIMENT.get())) {
            return;
        }
        for (ItemStack armorStack : player.m_6168_()) {
            if (armorStack.m_41619_() || !armorStack.m_41763_()) {
                continue;
            }
            if (!ModUtils.isNotUnbreakable(armorStack)) {
                continue;
            }
            int maxDamage = armorStack.m_41776_();
            int currentDamage = armorStack.m_41773_();
            // maxDamage * 0.9 is a double, so for maxDamage 250 the threshold is 225.0 and a piece
            // with 225 or more damage is reset; stacks that fail the earlier m_41763_ or ModUtils
            // checks never reach this test.
            if (currentDamage >= maxDamage * 0.9) {
                armorStack.m_41721_(0);
                armorStack.m_41784_().m_128379_("Unbreakable", true);
                armorStack.m_41784_().m_128379_("MnestiaBlessed", true);
            }
        }
    }


    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            ItemStack from = event.getFrom();
            // Only the stack leaving the slot is checked here; the stripping or removal below acts
            // on the cursor stack, and only when that stack also carries MnestiaBlessed.
            boolean unequippingBlessedArmor = !from.m_41619_() && from.m_41783_() != null && from.m_41783_().m_128471_("MnestiaBlessed");
            if (unequippingBlessedArmor) {
                EquipmentSlot slot = event.getSlot();
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && player.f_36096_ instanceof InventoryMenu inventoryMenu) {
                    ItemStack cursorStack = inventoryMenu.m_142621_();
                    CompoundTag tag = cursorStack.m_41783_();

                    if (!cursorStack.m_41619_() && tag != null && tag.m_128471_("MnestiaBlessed")) {
                        if (SuperpositionHandler.hasCurio(player, ModItems.REBIRTH_EGG.get())) {
                            tag.m_128473_("MnestiaBlessed");
                            if (tag.m_128441_("Unbreakable")) {
                                tag.m_128473_("Unbreakable");
                            }
                            if (tag.m_128456_()) {
                                cursorStack.m_41751_(null);
                            }
                        } else {
                            // Without the egg, the cursor gets ItemStack.f_41583_, the same value
                            // the tick scan writes into slots, and the same sound plays.
                            inventoryMenu.m_142503_(ItemStack.f_41583_);
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, player.m_5720_(), 0.8f, 0.8f);
                        }
                    }
                }
            }
        }
    }
}
