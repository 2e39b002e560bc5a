/*
 * Builds a four-column grid of square colour swatches in code, with no layout file. Each swatch's
 * click handler carries its own colour, calls the listener with it and then dismisses the dialog,
 * so the caller learns the choice only through the listener.
 */
package com.misavio.policesuitphotoframes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * Offers a palette of plain colours, the given one first. A tap hands the colour to the listener
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Twelve choices; the entries after the framework constants are opaque ARGB values.
     */
    static final int[] PALETTE = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF9800, 0xFF795548, 0xFF9C27B0};
    private final int initialColor;
    private final OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a colour");
        GridLayout palette = new GridLayout(getContext());
        palette.setColumnCount(4);
        palette.setBackgroundColor(0xFF444444);
        // 56 dp in pixels, truncated: at density 2.0 each swatch is 112 px square.
        int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
        // The initial colour always comes first, and the loop skips an exact match, so a palette
        // colour never shows twice; a colour outside the palette gives 13 swatches.
        addSwatch(palette, initialColor, size);
        for (int color : PALETTE) {
            if (color != initialColor) {
                addSwatch(palette, color, size);
            }
        }
        setContentView(palette);
    }

    private void addSwatch(GridLayout palette, final int color, int size) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so a dialog built with a null listener throws
                // on the first tap.
                listener.colorChanged(color);
                dismiss();
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        // Margins are raw pixels and are not scaled by density.
        params.setMargins(4, 4, 4, 4);
        palette.addView(swatch, params);
    }
}
