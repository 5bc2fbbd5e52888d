/*
 * Each method decodes the radio's Settings from the session, picks its colour string, converts it
 * from hex and tints the given view. When Settings or its Color is absent, an empty Color is used;
 * its empty fields count as not given, so the view keeps its own look. The settings are decoded
 * again on every call.
 */
package br.com.cyroto.radiopajeu.helpers;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.cyroto.radiopajeu.models.radio.Color;
import br.com.cyroto.radiopajeu.models.radio.Settings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Applies the radio's colours (SETTINGS' Color) to views. A colour the radio does not give leaves
 * the view as it is.
 */
public class ColorsUtils {

    /**
     * Never null: when the settings or their colour are missing an empty Color is returned.
     */
    private static Color colors(Sessao session) {
        Settings settings = session.getObject("SETTINGS", Settings.class);
        return settings == null || settings.getColor() == null ? new Color() : settings.getColor();
    }

    /**
     * A null and an empty string both mean the radio gave no such colour.
     */
    private static boolean has(String color) {
        return color != null && !color.isEmpty();
    }

    /**
     * "#RRGGBB" or "RRGGBB" as an opaque colour int.
     */
    public static int toHex6(String color) {
        // Example: "FF8800" becomes "#FF8800", giving 0xFFFF8800 with full alpha; a null color
        // throws on startsWith, and text parseColor cannot read throws IllegalArgumentException.
        return android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static int setFontColor(Sessao session) {
        String fonts = colors(session).getFonts();
        // Black when no font colour is given, so callers always get a usable int.
        return has(fonts) ? toHex6(fonts) : android.graphics.Color.BLACK;
    }

    public static void changeIconColor(Sessao session, View view) {
        String icons = colors(session).getIcons();
        if (has(icons)) view.setBackgroundTintList(ColorStateList.valueOf(toHex6(icons)));
    }

    public static void changeProgressColor(Sessao session, ProgressBar progressBar) {
        String icons = colors(session).getIcons();
        // A null progress bar is accepted here, unlike the views passed to the other methods.
        if (has(icons) && progressBar != null) progressBar.setIndeterminateTintList(ColorStateList.valueOf(toHex6(icons)));
    }

    public static void changeTextViewColor(Sessao session, TextView textView) {
        // setFontColor decodes the settings once more; the check keeps the view's own colour when
        // none is given rather than forcing black.
        if (has(colors(session).getFonts())) textView.setTextColor(setFontColor(session));
    }

    public static void changeTextInputColor(Sessao session, TextInputLayout layout, TextInputEditText editText) {
        String menu = colors(session).getMenu();
        if (!has(menu)) return;
        ColorStateList color = ColorStateList.valueOf(toHex6(menu));
        // The box stroke takes an int and the hint a ColorStateList, both from the menu colour,
        // while the typed text takes the font colour, black when none.
        layout.setBoxStrokeColor(toHex6(menu));
        layout.setHintTextColor(color);
        editText.setTextColor(setFontColor(session));
    }

    public static void changeButtonColor(Sessao session, Button button) {
        String menu = colors(session).getMenu();
        if (has(menu)) button.setBackgroundTintList(ColorStateList.valueOf(toHex6(menu)));
    }
}
