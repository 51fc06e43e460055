/*
 * Stand-in for the TourGuide library (package tourguide.tourguide), which no registry serves:
 * only the members that MainViewImpl calls. playOn dims the screen around the target view and
 * shows the tooltip's title and description, in its colours, below the target; cleanUp takes it
 * away.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * playOn puts a full-window view on the activity's decor view, dimming all but a circular hole
 * around the target and placing the tooltip box beside it, and cleanUp detaches that view; Overlay
 * and ToolTip are read at build, layout and draw time, so they must be set before playOn.
 */
public class TourGuide {

    public enum Technique { Click }

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private OverlayView overlayView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /** Only Click is known: the tooltip's own listener takes the click. */
    public TourGuide with(Technique technique) {
        // The technique is ignored here, whereas the library keeps it.
        return this;
    }

    /** The hole in the overlay marks the target; the pointer draws nothing more. */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(View target) {
        overlayView = new OverlayView(activity, target);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlayView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolTip != null && toolTip.enterAnimation != null) {
            overlayView.toolTipView.startAnimation(toolTip.enterAnimation);
        }
        return this;
    }

    /**
     * Removes only the view from the latest playOn, so a second call does nothing.
     */
    public void cleanUp() {
        if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
    }

    /** The dimmed layer with a hole around the target, and the tooltip below it. */
    private class OverlayView extends FrameLayout {
        private final View target;
        private final View toolTipView;
        private final Paint dim = new Paint();
        private final Rect targetRect = new Rect();

        OverlayView(Context context, View target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            dim.setColor(overlay != null ? overlay.backgroundColor : Color.TRANSPARENT);
            toolTipView = buildToolTip(context);
            addView(toolTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private View buildToolTip(Context context) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            box.setPadding(padding, padding, padding, padding);
            ToolTip tip = toolTip != null ? toolTip : new ToolTip();
            box.setBackgroundColor(tip.backgroundColor);
            if (tip.shadow) {
                box.setElevation(padding / 2f);
            }
            TextView title = new TextView(context);
            title.setText(tip.title);
            title.setTextColor(tip.textColor);
            title.setTextSize(18);
            TextView description = new TextView(context);
            description.setText(tip.description);
            description.setTextColor(tip.textColor);
            box.addView(title);
            box.addView(description);
            box.setOnClickListener(tip.onClickListener);
            return box;
        }

        private void locateTarget() {
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationInWindow(here);
            target.getLocationInWindow(there);
            targetRect.set(there[0] - here[0], there[1] - here[1],
                    there[0] - here[0] + target.getWidth(), there[1] - here[1] + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            locateTarget();
            int gravity = toolTip != null ? toolTip.gravity : Gravity.BOTTOM;
            int width = toolTipView.getMeasuredWidth();
            int x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                    ? targetRect.right - width : targetRect.centerX() - width / 2;
            x = Math.max(0, Math.min(x, getWidth() - width));
            int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                    ? targetRect.top - toolTipView.getMeasuredHeight() : targetRect.bottom;
            toolTipView.layout(x, y, x + width, y + toolTipView.getMeasuredHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Without a positive hole radius it covers the target's larger side: a 200×80 target
            // gets radius 100.
            int radius = overlay != null && overlay.holeRadius > 0
                    ? overlay.holeRadius : Math.max(targetRect.width(), targetRect.height()) / 2;
            path.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
            canvas.drawPath(path, dim);
        }
    }
}
