/*
 * Declares a single boolean option, disableManaBar with default false, inside the
 * covenant_of_the_seven section, and builds the Forge config spec once in the static initializer.
 */
package net.beldavex.covenant_of_the_seven.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static ForgeConfigSpec SPEC = null;
    public static final ForgeConfigSpec.BooleanValue DISABLE_MANA_BAR;

    static {
        BUILDER.push("covenant_of_the_seven");

        DISABLE_MANA_BAR = BUILDER
                .comment("Disables Iron's Spells 'n Spellbooks' Mana Bar from rendering. Band-aid fix for mana unification mods that mess with it.",
                        "Default: false")
                .define("disableManaBar", false);

        BUILDER.pop();
        // build() has to follow pop() so the section is closed, and SPEC stays null until this
        // static block has run.
        SPEC = BUILDER.build();
    }
}
