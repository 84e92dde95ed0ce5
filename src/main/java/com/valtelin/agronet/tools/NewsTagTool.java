package com.valtelin.agronet.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.valtelin.agronet.custom.NewsLabel;

/**
 * The small coloured tags of the news lists.
 */
public class NewsTagTool {

    /**
     * A NewsLabel with the text. The colours are the server's hex texts, with or without '#'; a
     * background colour gives a filled tag, otherwise the tag is outlined in the border colour. A
     * colour that can't be read is left at its default.
     */
    public static View getNewsLabel(String text, Context context, String textColor, String backgroundColor,
                                    String borderColor) {
        NewsLabel label = new NewsLabel(context);
        label.setText(text == null ? "" : text);
        String text4Color = color(textColor);
        String background = color(backgroundColor);
        String border = color(borderColor);
        if (text4Color != null) {
            label.setColor4Paint_text(text4Color);
        }
        if (background != null) {
            label.setColor4Paint_background4Border(background);
            label.setStroke(false);
        } else {
            if (border != null) {
                label.setColor4Paint_background4Border(border);
            } else if (text4Color != null) {
                label.setColor4Paint_background4Border(text4Color);
            }
            label.setStroke(true);
        }
        return label;
    }

    private static String color(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String color = value.trim().startsWith("#") ? value.trim() : "#" + value.trim();
        try {
            Color.parseColor(color);
            return color;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
