/*
 * Registers one creative-mode tab under the covenant_of_the_seven namespace through a
 * DeferredRegister. The tab is built by a supplier that Forge runs only after register(IEventBus)
 * has attached the register to a bus and the registry event fires. The builder's lambdas read
 * items from ModItems through RegistryObject.get(). Those lambdas run later than this class's
 * static initialisation, so the items are fetched inside them on each call instead of being
 * captured as fields. As a result the tab depends on ModItems' register having been attached as
 * well.
 */
package net.beldavex.covenant_of_the_seven.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTab {
    /**
     * The namespace string must match the one used in ModItems, because tab and items live under
     * the same id. For example, covenant_tab below becomes covenant_of_the_seven:covenant_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TAB =
            DeferredRegister.create(Registries.f_279569_, "covenant_of_the_seven");

    /**
     * COVENANT_TAB holds only a handle; calling get() on it before the registry event has reached
     * this register fails. The builder supplier is stored here and runs only when that event
     * reaches the register.
     */
    public static final RegistryObject<CreativeModeTab> COVENANT_TAB = CREATIVE_MODE_TAB.register("covenant_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("creativetab.covenant_tab"))
                    .m_257737_(() -> new ItemStack(ModItems.AUTHORITY.get()))
                    .m_257501_((itemDisplayParameters, output) -> {
                        // The output lambda calls m_246326_ once per item, and the order of these
                        // calls is the order in which output receives the items. Every ModItems
                        // entry except AUTHORITY is passed here; AUTHORITY appears only in the
                        // ItemStack supplier above. A new item declared in ModItems reaches this
                        // list only if a matching call is added. The dormant variant opens each
                        // group here even though ModItems declares it last in that group.
                        output.m_246326_(ModItems.DORMANT_BLASPHEMY.get());
                        output.m_246326_(ModItems.FIRE_BLASPHEMY.get());
                        output.m_246326_(ModItems.ICE_BLASPHEMY.get());
                        output.m_246326_(ModItems.NATURE_BLASPHEMY.get());
                        output.m_246326_(ModItems.BLOOD_BLASPHEMY.get());
                        output.m_246326_(ModItems.LIGHTNING_BLASPHEMY.get());
                        output.m_246326_(ModItems.EVOCATION_BLASPHEMY.get());
                        output.m_246326_(ModItems.HOLY_BLASPHEMY.get());
                        output.m_246326_(ModItems.ENDER_BLASPHEMY.get());
                        output.m_246326_(ModItems.ELDRITCH_BLASPHEMY.get());
                        output.m_246326_(ModItems.AQUA_BLASPHEMY.get());
                        output.m_246326_(ModItems.GEO_BLASPHEMY.get());
                        output.m_246326_(ModItems.WIND_BLASPHEMY.get());

                        // The sacrament block follows the same affinity order as the blasphemy
                        // block: dormant, fire, ice, nature, blood, lightning, evocation, holy,
                        // ender, eldritch, aqua, geo, wind. This differs from the alphabetical
                        // declaration order in ModItems.
                        output.m_246326_(ModItems.DORMANT_SACRAMENT.get());
                        output.m_246326_(ModItems.FIRE_SACRAMENT.get());
                        output.m_246326_(ModItems.ICE_SACRAMENT.get());
                        output.m_246326_(ModItems.NATURE_SACRAMENT.get());
                        output.m_246326_(ModItems.BLOOD_SACRAMENT.get());
                        output.m_246326_(ModItems.LIGHTNING_SACRAMENT.get());
                        output.m_246326_(ModItems.EVOCATION_SACRAMENT.get());
                        output.m_246326_(ModItems.HOLY_SACRAMENT.get());
                        output.m_246326_(ModItems.ENDER_SACRAMENT.get());
                        output.m_246326_(ModItems.ELDRITCH_SACRAMENT.get());
                        output.m_246326_(ModItems.AQUA_SACRAMENT.get());
                        output.m_246326_(ModItems.GEO_SACRAMENT.get());
                        output.m_246326_(ModItems.WIND_SACRAMENT.get());

                        // This block holds the twenty-six items with their own classes, plus
                        // BRIGHTEST_SCROLL, which is a plain Item. Its order is independent of
                        // ModItems: for example, GLACIAL_SHIELD is declared last there but comes
                        // before INFINITY_SPIRIT here.
                        output.m_246326_(ModItems.VIRTUE_RING.get());
                        output.m_246326_(ModItems.AMBROSIAL_ARBOR.get());
                        output.m_246326_(ModItems.POTIONEER_PEARL.get());
                        output.m_246326_(ModItems.BENEDICTION_CHARM.get());
                        output.m_246326_(ModItems.DIVINE_SCROLL.get());
                        output.m_246326_(ModItems.EXALTATION_RING.get());
                        output.m_246326_(ModItems.HOLY_ESSENCE.get());
                        output.m_246326_(ModItems.SACRED_INGOT.get());
                        output.m_246326_(ModItems.BRIGHTEST_SCROLL.get());
                        output.m_246326_(ModItems.HOLY_STONE.get());
                        output.m_246326_(ModItems.PURE_HEART.get());
                        output.m_246326_(ModItems.SERAPHIC_HEART.get());
                        output.m_246326_(ModItems.THE_JUST.get());
                        output.m_246326_(ModItems.THE_AETERNUM.get());
                        output.m_246326_(ModItems.RIGHTEOUS_MIRROR.get());
                        output.m_246326_(ModItems.REBIRTH_EGG.get());
                        output.m_246326_(ModItems.DELIVERANCE_ALBAREST.get());
                        output.m_246326_(ModItems.MNESTIA_RAIMENT.get());
                        output.m_246326_(ModItems.ANNOINTED_HANDWARD.get());
                        output.m_246326_(ModItems.SERENDIPITY_FEAST.get());
                        output.m_246326_(ModItems.ALL_SEEING_EYE.get());
                        output.m_246326_(ModItems.BROKEN_MASK.get());
                        output.m_246326_(ModItems.MELODIOUS_HARMONY.get());
                        output.m_246326_(ModItems.HALLOWED_STEPS.get());
                        output.m_246326_(ModItems.GLACIAL_SHIELD.get());
                        output.m_246326_(ModItems.INFINITY_SPIRIT.get());

                        // Three of these four come from the curse package; CONSECRATION is
                        // imported from the virtue package in ModItems but is listed alongside
                        // them here.
                        output.m_246326_(ModItems.DAMNATION_POTION.get());
                        output.m_246326_(ModItems.FALSE_SALVATION.get());
                        output.m_246326_(ModItems.INVERSION.get());
                        output.m_246326_(ModItems.CONSECRATION.get());
                    })
                    .m_257652_());


    /**
     * This must receive the mod event bus before the creative-tab registry event. Without this
     * call, the builder supplier never runs and COVENANT_TAB.get() fails.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TAB.register(eventBus);
    }
}
