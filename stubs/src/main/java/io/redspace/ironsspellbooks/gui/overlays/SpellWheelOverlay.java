// Stand-in for Iron's Spells 'n Spellbooks's io.redspace.ironsspellbooks.gui.overlays.SpellWheelOverlay: holds only the members this mod calls.
package io.redspace.ironsspellbooks.gui.overlays;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * The spell wheel. A mixin of the mod shadows the fields wheelSelection (int) and swsm
 * (SpellSelectionManager), and redirects every Component.translatable(String, Object...) and
 * MutableComponent.withStyle(ChatFormatting) call inside render: render makes its selected-spell
 * text through those two calls (Mojang names), the mana cost line as
 * translatable("ui.irons_spellbooks.mana_cost", cost).withStyle(AQUA).
 */
public class SpellWheelOverlay implements IGuiOverlay {
    public static final SpellWheelOverlay instance = new SpellWheelOverlay();

    private boolean active;
    private int wheelSelection;
    private SpellSelectionManager swsm;

    public void open() {
        active = true;
    }

    public void close() {
        active = false;
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (!active) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null) {
            return;
        }
        swsm = new SpellSelectionManager(player);
        int count = swsm.getSpellCount();
        if (count == 0) {
            return;
        }
        wheelSelection = Math.max(0, Math.min(wheelSelection, count - 1));
        SpellData selected = swsm.getSpellData(wheelSelection);
        AbstractSpell spell = selected.getSpell();
        int level = spell.getLevelFor(selected.getLevel(), player);

        MutableComponent title = Component.translatable(spell.getComponentId(), new Object[0]).withStyle(ChatFormatting.WHITE);
        MutableComponent levelLine = Component.translatable("ui.irons_spellbooks.level", level).withStyle(ChatFormatting.WHITE);
        MutableComponent manaLine = Component.translatable("ui.irons_spellbooks.mana_cost", spell.getManaCost(level)).withStyle(ChatFormatting.AQUA);

        // This stub draws only three centred text lines for the selected spell (name, level and
        // mana cost) and no wheel, unlike the spells mod, whose overlay draws a radial wheel of
        // every selectable spell with its icon.
        Font font = minecraft.f_91062_;
        int centerX = screenWidth / 2;
        int y = screenHeight / 2 + 70;
        MutableComponent[] lines = {title, levelLine, manaLine};
        for (MutableComponent line : lines) {
            String text = line.getString();
            guiGraphics.m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, colorOf(line));
            y += font.f_92710_ + 1;
        }
    }

    private static int colorOf(MutableComponent line) {
        Integer color = line.getStyle().getColor();
        return color != null ? color : 0xFFFFFF;
    }
}
