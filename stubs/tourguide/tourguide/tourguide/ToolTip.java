/*
 * Stand-in for TourGuide's ToolTip (see TourGuide.java): the tooltip's texts, colours, place and
 * enter animation.
 */
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Each setter only stores its value and returns this for chaining; the TourGuide stub reads these
 * fields when playOn builds and lays out the tooltip.
 */
public class ToolTip {
    String title = "";
    String description = "";
    int textColor = Color.WHITE;
    int backgroundColor = Color.DKGRAY;
    boolean shadow;
    int gravity = Gravity.BOTTOM;
    Animation enterAnimation;
    View.OnClickListener onClickListener;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public ToolTip setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
