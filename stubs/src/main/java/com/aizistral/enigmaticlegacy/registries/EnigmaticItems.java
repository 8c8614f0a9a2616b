// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.registries.EnigmaticItems: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.registries;

import com.aizistral.enigmaticlegacy.items.BerserkEmblem;
import com.aizistral.enigmaticlegacy.items.CursedRing;
import com.aizistral.enigmaticlegacy.items.CursedScroll;
import com.aizistral.enigmaticlegacy.items.DarkestScroll;
import com.aizistral.enigmaticlegacy.items.DesolationRing;
import com.aizistral.enigmaticlegacy.items.EnigmaticElytra;
import com.aizistral.enigmaticlegacy.items.FabulousScroll;
import com.aizistral.enigmaticlegacy.items.ForbiddenFruit;
import com.aizistral.enigmaticlegacy.items.HeavenScroll;
import com.aizistral.enigmaticlegacy.items.Infinimeal;
import com.aizistral.enigmaticlegacy.items.Insignia;
import com.aizistral.enigmaticlegacy.items.RedemptionPotion;
import com.aizistral.enigmaticlegacy.items.TheCube;
import com.aizistral.enigmaticlegacy.items.TheInfinitum;
import com.aizistral.enigmaticlegacy.items.TheTwist;
import com.aizistral.enigmaticlegacy.items.TwistedMirror;
import com.aizistral.enigmaticlegacy.items.generic.ItemLoreBase;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

/** The items, each registered in ForgeRegistries.ITEMS as enigmaticlegacy:&lt;name&gt;. */
public class EnigmaticItems {
    public static final CursedRing CURSED_RING = register("cursed_ring", new CursedRing());
    public static final CursedScroll CURSED_SCROLL = register("cursed_scroll", new CursedScroll());
    public static final DesolationRing DESOLATION_RING = register("desolation_ring", new DesolationRing());
    public static final BerserkEmblem BERSERK_EMBLEM = register("berserk_emblem", new BerserkEmblem());
    public static final DarkestScroll DARKEST_SCROLL = register("darkest_scroll", new DarkestScroll());
    public static final EnigmaticElytra ENIGMATIC_ELYTRA = register("enigmatic_elytra", new EnigmaticElytra());
    public static final FabulousScroll FABULOUS_SCROLL = register("fabulous_scroll", new FabulousScroll());
    public static final HeavenScroll HEAVEN_SCROLL = register("heaven_scroll", new HeavenScroll());
    public static final ForbiddenFruit FORBIDDEN_FRUIT = register("forbidden_fruit", new ForbiddenFruit());
    public static final Infinimeal INFINIMEAL = register("infinimeal", new Infinimeal());
    public static final Insignia INSIGNIA = register("insignia", new Insignia());
    public static final RedemptionPotion REDEMPTION_POTION = register("redemption_potion", new RedemptionPotion());
    public static final TheCube THE_CUBE = register("the_cube", new TheCube());
    public static final TheInfinitum THE_INFINITUM = register("the_infinitum", new TheInfinitum());
    public static final TheTwist THE_TWIST = register("the_twist", new TheTwist());
    public static final TwistedMirror TWISTED_MIRROR = register("twisted_mirror", new TwistedMirror());
    public static final Item ABYSSAL_HEART = register("abyssal_heart",
            new ItemLoreBase(new Item.Properties().m_41497_(Rarity.EPIC), "abyssalHeart", 4));
    public static final Item CURSED_STONE = register("cursed_stone",
            new ItemLoreBase(new Item.Properties().m_41497_(Rarity.EPIC), "cursedStone", 3));
    public static final Item ELDRITCH_PAN = register("eldritch_pan",
            new ItemLoreBase(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), "eldritchPan", 3));

    /**
     * Items enter the registry as soon as this class is first loaded, for example by any read of
     * one of its fields, and not during Forge's registry event as in the real mod.
     */
    private static <T extends Item> T register(String name, T item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", name), item);
        return item;
    }
}
