package com.pelsator.android.bbs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

/**
 * Extends View only so the View state-set constants are in scope. Colours are strings accepted by
 * Color.parseColor.
 */
final class ColorSelectorView extends View {

    /** Context handle. */
    private Context context;

    /** Load the normal color from resources or not. */
    private boolean useResourceColor;

    /** Normal color. */
    private int normalColor;

    /** Pressed color. */
    private int pressedColor;

    /** Focused color. */
    private int focusedColor;

    /** 
     * Constructor.
     * @param ctx Context.
     * @param useDefaultTheme Load the normal color from resources or not.
     * @param forecolor Normal color.
     * @param actcolor Pressed color.
     * @param bkgndcolor Focused color.
     */
    public ColorSelectorView(final Context ctx, final boolean useDefaultTheme,
            final String forecolor, final String actcolor,
            final String bkgndcolor) {
        super(ctx);
        // Save properties.
        this.context = ctx;
        this.useResourceColor = useDefaultTheme;
        // parseColor throws IllegalArgumentException for an unknown colour string, so construction
        // fails on bad input.
        this.normalColor = Color.parseColor(forecolor);
        this.pressedColor = Color.parseColor(actcolor);
        this.focusedColor = Color.parseColor(bkgndcolor);
    }

    /** 
     * Create ColorStateList.
     * @return ColorStateList.
     */
    public final ColorStateList buildColorStateList() {
        // Construct color array.
        int[][] states = new int[][] {
                PRESSED_ENABLED_STATE_SET, FOCUSED_STATE_SET, EMPTY_STATE_SET
        };

        // If set, load the normal color from the common summary color resource.
        if (useResourceColor) {
            // When enabled, this overwrites normalColor on every call, so the forecolor passed to
            // the constructor is not used.
            this.normalColor =
                    Color.parseColor(this.context.getResources().
                    getText(R.string.color_comm_summary).toString());
        }
        // Colours pair with states by index. ColorStateList picks the first matching state set,
        // and the empty set matches everything, so normal must stay last.
        int[] colors = new int[] {
                this.pressedColor,
                this.focusedColor,
                this.normalColor
        };
        // Build the list.
        return new ColorStateList(states, colors);
    }
}
