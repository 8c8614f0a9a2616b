/*
 * Declares every item of the mod as a RegistryObject in one DeferredRegister bound to Forge's item
 * registry under covenant_of_the_seven. Each entry pairs a registry name with a supplier. Forge
 * invokes the suppliers only after register(IEventBus) has attached ITEMS to the bus and the item
 * registry event fires, so item classes are constructed at that point rather than at class load.
 * The entries are the AUTHORITY item, a blasphemy group and a sacrament group (each with twelve
 * affinities plus a dormant variant), and a set of items each backed by its own class or a plain
 * Item. ModCreativeModeTab reads these handles through get() when filling its tab.
 */
package net.beldavex.covenant_of_the_seven.item;

import net.beldavex.covenant_of_the_seven.item.curse.BlasphemyItem;
import net.beldavex.covenant_of_the_seven.item.curse.DamnationPotionItem;
import net.beldavex.covenant_of_the_seven.item.curse.FalseSalvationItem;
import net.beldavex.covenant_of_the_seven.item.curse.InversionItem;
import net.beldavex.covenant_of_the_seven.item.virtue.AllSeeingEyeItem;
import net.beldavex.covenant_of_the_seven.item.virtue.AmbrosialArborItem;
import net.beldavex.covenant_of_the_seven.item.virtue.AnnointedHandwardItem;
import net.beldavex.covenant_of_the_seven.item.virtue.BenedictionCharmItem;
import net.beldavex.covenant_of_the_seven.item.virtue.BrokenMaskItem;
import net.beldavex.covenant_of_the_seven.item.virtue.ConsecrationItem;
import net.beldavex.covenant_of_the_seven.item.virtue.DeliveranceAlbarestItem;
import net.beldavex.covenant_of_the_seven.item.virtue.DivineScrollItem;
import net.beldavex.covenant_of_the_seven.item.virtue.ExaltationRingItem;
import net.beldavex.covenant_of_the_seven.item.virtue.GlacialShieldItem;
import net.beldavex.covenant_of_the_seven.item.virtue.HallowedStepsItem;
import net.beldavex.covenant_of_the_seven.item.virtue.HolyEssenceItem;
import net.beldavex.covenant_of_the_seven.item.virtue.HolyIngotItem;
import net.beldavex.covenant_of_the_seven.item.virtue.HolyStoneItem;
import net.beldavex.covenant_of_the_seven.item.virtue.InfinitySpiritItem;
import net.beldavex.covenant_of_the_seven.item.virtue.MelodiusHarmonyItem;
import net.beldavex.covenant_of_the_seven.item.virtue.MnestiaRaimentItem;
import net.beldavex.covenant_of_the_seven.item.virtue.PotioneerPearlItem;
import net.beldavex.covenant_of_the_seven.item.virtue.PureHeartItem;
import net.beldavex.covenant_of_the_seven.item.virtue.RebirthEggItem;
import net.beldavex.covenant_of_the_seven.item.virtue.RighteousMirrorItem;
import net.beldavex.covenant_of_the_seven.item.virtue.SacramentItem;
import net.beldavex.covenant_of_the_seven.item.virtue.SeraphicHeartItem;
import net.beldavex.covenant_of_the_seven.item.virtue.SerendipityFeastItem;
import net.beldavex.covenant_of_the_seven.item.virtue.TheAeternumItem;
import net.beldavex.covenant_of_the_seven.item.virtue.TheJustItem;
import net.beldavex.covenant_of_the_seven.item.virtue.VirtueRingItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * ITEMS is the only register in this file, so each name passed to register below must be
     * unique within it. Names must also be lowercase with underscores, as resource location paths
     * require. For example, "authority" becomes covenant_of_the_seven:authority.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "covenant_of_the_seven");

    /**
     * AUTHORITY is a plain Item with default properties. It is used only inside
     * ModCreativeModeTab's ItemStack supplier and is never passed to that tab's output list.
     */
    public static final RegistryObject<Item> AUTHORITY = ITEMS.register("authority",
            () -> new Item(new Item.Properties()));

    /**
     * Each BlasphemyItem receives a key of the form affinity.covenant_of_the_seven.<affinity>, and
     * that key is the only thing distinguishing the twelve entries; for example, aqua_blasphemy
     * gets affinity.covenant_of_the_seven.aqua. The code does not derive the key from the registry
     * name, so renaming an affinity means editing both strings by hand.
     */
    public static final RegistryObject<Item> AQUA_BLASPHEMY = ITEMS.register("aqua_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.aqua", new Item.Properties()));
    /**
     * The blasphemy entries are declared alphabetically by affinity (aqua, blood, eldritch, ...
     * wind). This order affects only where the fields sit in this file, not the tab's order.
     */
    public static final RegistryObject<Item> BLOOD_BLASPHEMY = ITEMS.register("blood_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.blood", new Item.Properties()));
    public static final RegistryObject<Item> ELDRITCH_BLASPHEMY = ITEMS.register("eldritch_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.eldritch", new Item.Properties()));
    public static final RegistryObject<Item> ENDER_BLASPHEMY = ITEMS.register("ender_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.ender", new Item.Properties()));
    public static final RegistryObject<Item> EVOCATION_BLASPHEMY = ITEMS.register("evocation_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.evocation", new Item.Properties()));
    public static final RegistryObject<Item> FIRE_BLASPHEMY = ITEMS.register("fire_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.fire", new Item.Properties()));
    public static final RegistryObject<Item> GEO_BLASPHEMY = ITEMS.register("geo_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.geo", new Item.Properties()));
    public static final RegistryObject<Item> HOLY_BLASPHEMY = ITEMS.register("holy_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.holy", new Item.Properties()));
    public static final RegistryObject<Item> ICE_BLASPHEMY = ITEMS.register("ice_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.ice", new Item.Properties()));
    public static final RegistryObject<Item> LIGHTNING_BLASPHEMY = ITEMS.register("lightning_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.lightning", new Item.Properties()));
    public static final RegistryObject<Item> NATURE_BLASPHEMY = ITEMS.register("nature_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.nature", new Item.Properties()));
    /**
     * Wind closes the alphabetical run. Any new affinity needs its own entry with its own key
     * string here, and a matching call in ModCreativeModeTab, before it appears in the tab.
     */
    public static final RegistryObject<Item> WIND_BLASPHEMY = ITEMS.register("wind_blasphemy",
            () -> new BlasphemyItem("affinity.covenant_of_the_seven.wind", new Item.Properties()));
    /**
     * DORMANT_BLASPHEMY is built as a plain Item, not a BlasphemyItem, so it carries no affinity
     * key. It is also the only blasphemy entry whose properties differ from the defaults, through
     * m_41497_ with Rarity.EPIC and m_41487_ with 1.
     */
    public static final RegistryObject<Item> DORMANT_BLASPHEMY = ITEMS.register("dormant_blasphemy",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));

    /**
     * SacramentItem takes two strings: a bare affinity name and the same affinity in key form, for
     * example "aqua" and "affinity.covenant_of_the_seven.aqua". Both are written out separately
     * for each entry, so keeping them in agreement is up to whoever edits the line. The key form
     * matches the one given to the blasphemy of the same affinity.
     */
    public static final RegistryObject<Item> AQUA_SACRAMENT = ITEMS.register("aqua_sacrament",
            () -> new SacramentItem("aqua", "affinity.covenant_of_the_seven.aqua", new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_SACRAMENT = ITEMS.register("blood_sacrament",
            () -> new SacramentItem("blood", "affinity.covenant_of_the_seven.blood", new Item.Properties()));
    public static final RegistryObject<Item> ELDRITCH_SACRAMENT = ITEMS.register("eldritch_sacrament",
            () -> new SacramentItem("eldritch", "affinity.covenant_of_the_seven.eldritch", new Item.Properties()));
    public static final RegistryObject<Item> ENDER_SACRAMENT = ITEMS.register("ender_sacrament",
            () -> new SacramentItem("ender", "affinity.covenant_of_the_seven.ender", new Item.Properties()));
    public static final RegistryObject<Item> EVOCATION_SACRAMENT = ITEMS.register("evocation_sacrament",
            () -> new SacramentItem("evocation", "affinity.covenant_of_the_seven.evocation", new Item.Properties()));
    public static final RegistryObject<Item> FIRE_SACRAMENT = ITEMS.register("fire_sacrament",
            () -> new SacramentItem("fire", "affinity.covenant_of_the_seven.fire", new Item.Properties()));
    public static final RegistryObject<Item> GEO_SACRAMENT = ITEMS.register("geo_sacrament",
            () -> new SacramentItem("geo", "affinity.covenant_of_the_seven.geo", new Item.Properties()));
    public static final RegistryObject<Item> HOLY_SACRAMENT = ITEMS.register("holy_sacrament",
            () -> new SacramentItem("holy", "affinity.covenant_of_the_seven.holy", new Item.Properties()));
    public static final RegistryObject<Item> ICE_SACRAMENT = ITEMS.register("ice_sacrament",
            () -> new SacramentItem("ice", "affinity.covenant_of_the_seven.ice", new Item.Properties()));
    public static final RegistryObject<Item> LIGHTNING_SACRAMENT = ITEMS.register("lightning_sacrament",
            () -> new SacramentItem("lightning", "affinity.covenant_of_the_seven.lightning", new Item.Properties()));
    public static final RegistryObject<Item> NATURE_SACRAMENT = ITEMS.register("nature_sacrament",
            () -> new SacramentItem("nature", "affinity.covenant_of_the_seven.nature", new Item.Properties()));
    public static final RegistryObject<Item> WIND_SACRAMENT = ITEMS.register("wind_sacrament",
            () -> new SacramentItem("wind", "affinity.covenant_of_the_seven.wind", new Item.Properties()));
    /**
     * DORMANT_SACRAMENT mirrors DORMANT_BLASPHEMY: a plain Item with the same two property calls
     * and neither an affinity name nor a key. Whatever SacramentItem adds therefore does not apply
     * to it.
     */
    public static final RegistryObject<Item> DORMANT_SACRAMENT = ITEMS.register("dormant_sacrament",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));

    /**
     * From here on, each entry except BRIGHTEST_SCROLL is built by its own class. Each passes
     * default properties, except AMBROSIAL_ARBOR, so any item-specific behaviour comes from those
     * classes rather than from this file.
     */
    public static final RegistryObject<Item> VIRTUE_RING = ITEMS.register("virtue_ring",
            () -> new VirtueRingItem(new Item.Properties()));
    /**
     * AMBROSIAL_ARBOR is the only entry whose properties take a value from its own class. The
     * static AmbrosialArborItem.AMBROSIAL_ARBOR is read when this supplier runs and is handed to
     * m_41489_ before the item is constructed.
     */
    public static final RegistryObject<Item> AMBROSIAL_ARBOR = ITEMS.register("ambrosial_arbor",
            () -> new AmbrosialArborItem(new Item.Properties().m_41489_(AmbrosialArborItem.AMBROSIAL_ARBOR)));
    /**
     * DAMNATION_POTION comes from the curse package even though it is declared among the virtue
     * items. Where an entry sits in this file has no effect on the tab, which lists this item in
     * its final block.
     */
    public static final RegistryObject<Item> DAMNATION_POTION = ITEMS.register("damnation_potion",
            () -> new DamnationPotionItem(new Item.Properties()));
    public static final RegistryObject<Item> POTIONEER_PEARL = ITEMS.register("potioneer_pearl",
            () -> new PotioneerPearlItem(new Item.Properties()));
    public static final RegistryObject<Item> BENEDICTION_CHARM = ITEMS.register("benediction_charm",
            () -> new BenedictionCharmItem(new Item.Properties()));
    public static final RegistryObject<Item> DIVINE_SCROLL = ITEMS.register("divine_scroll",
            () -> new DivineScrollItem(new Item.Properties()));
    public static final RegistryObject<Item> EXALTATION_RING = ITEMS.register("exaltation_ring",
            () -> new ExaltationRingItem(new Item.Properties()));
    public static final RegistryObject<Item> HOLY_ESSENCE = ITEMS.register("holy_essence",
            () -> new HolyEssenceItem(new Item.Properties()));
    public static final RegistryObject<Item> HOLY_STONE = ITEMS.register("holy_stone",
            () -> new HolyStoneItem(new Item.Properties()));
    /**
     * The registry name sacred_ingot is built by HolyIngotItem. Registry names and class names are
     * independent, so anything that looks this item up by name must use sacred_ingot.
     */
    public static final RegistryObject<Item> SACRED_INGOT = ITEMS.register("sacred_ingot",
            () -> new HolyIngotItem(new Item.Properties()));
    /**
     * BRIGHTEST_SCROLL is one of four plain Items in this file, together with AUTHORITY and the
     * two dormant entries. It uses default properties and has no class of its own.
     */
    public static final RegistryObject<Item> BRIGHTEST_SCROLL = ITEMS.register("brightest_scroll",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PURE_HEART = ITEMS.register("pure_heart",
            () -> new PureHeartItem(new Item.Properties()));
    public static final RegistryObject<Item> SERAPHIC_HEART = ITEMS.register("seraphic_heart",
            () -> new SeraphicHeartItem(new Item.Properties()));
    public static final RegistryObject<Item> THE_JUST = ITEMS.register("the_just",
            () -> new TheJustItem(new Item.Properties()));
    public static final RegistryObject<Item> RIGHTEOUS_MIRROR = ITEMS.register("righteous_mirror",
            () -> new RighteousMirrorItem(new Item.Properties()));
    public static final RegistryObject<Item> THE_AETERNUM = ITEMS.register("the_aeternum",
            () -> new TheAeternumItem(new Item.Properties()));
    public static final RegistryObject<Item> REBIRTH_EGG = ITEMS.register("rebirth_egg",
            () -> new RebirthEggItem(new Item.Properties()));
    public static final RegistryObject<Item> DELIVERANCE_ALBAREST = ITEMS.register("deliverance_albarest",
            () -> new DeliveranceAlbarestItem(new Item.Properties()));
    public static final RegistryObject<Item> MNESTIA_RAIMENT = ITEMS.register("mnestia_raiment",
            () -> new MnestiaRaimentItem(new Item.Properties()));
    public static final RegistryObject<Item> ANNOINTED_HANDWARD = ITEMS.register("annointed_handward",
            () -> new AnnointedHandwardItem(new Item.Properties()));
    public static final RegistryObject<Item> SERENDIPITY_FEAST = ITEMS.register("serendipity_feast",
            () -> new SerendipityFeastItem(new Item.Properties()));
    public static final RegistryObject<Item> ALL_SEEING_EYE = ITEMS.register("all_seeing_eye",
            () -> new AllSeeingEyeItem(new Item.Properties()));
    public static final RegistryObject<Item> BROKEN_MASK = ITEMS.register("broken_mask",
            () -> new BrokenMaskItem(new Item.Properties()));
    public static final RegistryObject<Item> MELODIOUS_HARMONY = ITEMS.register("melodious_harmony",
            () -> new MelodiusHarmonyItem(new Item.Properties()));
    public static final RegistryObject<Item> HALLOWED_STEPS = ITEMS.register("hallowed_steps",
            () -> new HallowedStepsItem(new Item.Properties()));
    public static final RegistryObject<Item> INFINITY_SPIRIT = ITEMS.register("infinity_spirit",
            () -> new InfinitySpiritItem(new Item.Properties()));
    /**
     * FALSE_SALVATION and INVERSION come from the curse package, while CONSECRATION comes from the
     * virtue package. The tab lists all three, together with DAMNATION_POTION, in its last block.
     */
    public static final RegistryObject<Item> FALSE_SALVATION = ITEMS.register("false_salvation",
            () -> new FalseSalvationItem(new Item.Properties()));
    public static final RegistryObject<Item> INVERSION = ITEMS.register("inversion",
            () -> new InversionItem(new Item.Properties()));
    public static final RegistryObject<Item> CONSECRATION = ITEMS.register("consecration",
            () -> new ConsecrationItem(new Item.Properties()));
    /**
     * GLACIAL_SHIELD is declared last here but placed before INFINITY_SPIRIT in the tab, since the
     * tab's order comes only from ModCreativeModeTab's calls.
     */
    public static final RegistryObject<Item> GLACIAL_SHIELD = ITEMS.register("glacial_shield",
            () -> new GlacialShieldItem(new Item.Properties()));

    /**
     * This attaches ITEMS to the given bus, which must be the mod event bus and must be passed
     * before the item registry event. Without this call, no supplier above runs and every get() on
     * these fields fails. ModCreativeModeTab calls get() on these handles, so both this register
     * and the tab register need attaching.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
