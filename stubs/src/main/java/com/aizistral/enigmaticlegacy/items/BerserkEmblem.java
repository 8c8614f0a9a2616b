// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.items.BerserkEmblem: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.omniconfig.wrappers.Omniconfig;
import com.aizistral.omniconfig.wrappers.OmniconfigWrapper;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** A curio charm whose boosts come from its config. */
public class BerserkEmblem extends Item implements ICurioItem {
    public static Omniconfig.DoubleParameter damageBoost;
    public static Omniconfig.DoubleParameter attackSpeedBoost;
    public static Omniconfig.DoubleParameter speedBoost;
    public static Omniconfig.DoubleParameter resistanceBoost;

    static {
        onConfig(new OmniconfigWrapper("BerserkEmblem"));
    }

    public static void onConfig(OmniconfigWrapper builder) {
        damageBoost = builder.getDouble("DamageBoost", 0.0);
        attackSpeedBoost = builder.getDouble("AttackSpeedBoost", 0.0);
        speedBoost = builder.getDouble("SpeedBoost", 0.0);
        resistanceBoost = builder.getDouble("ResistanceBoost", 0.0);
    }

    public BerserkEmblem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }
}
