/*
 * Linear layout combining three roles. It accepts a RecyclerView adapter handled by an
 * AdaptableController and looks up child views for Parent callers. It also lets one custom touch
 * listener inspect touch events before the normal layout handling.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evmevo.persistence.widget.controller.AdaptableController;
import br.com.evmevo.persistence.widget.shared.Adaptable;
import br.com.evmevo.persistence.widget.shared.OnTouchable;
import br.com.evmevo.persistence.widget.shared.Parent;

public class AppLinearLayout extends LinearLayout implements Adaptable, OnTouchable, Parent {

    private AdaptableController adaptableController;
    private OnTouchableListener onTouchableListener;

    public AppLinearLayout(Context context) {
        super(context);
        init();
    }

    public AppLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Set in each constructor path, so adapter calls find a controller.
        adaptableController = new AdaptableController<>(this);
    }

    @Override
    public void notifyDataSetChanged() {
        adaptableController.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        adaptableController.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The custom listener goes first; if it returns true the event is consumed and the
        // superclass never sees it, otherwise handling falls through to LinearLayout as usual.
        if (onTouchableListener != null && onTouchableListener.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAppOnTouchListener(OnTouchableListener onTouchableListener) {
        // Replaces any earlier listener; passing null restores plain LinearLayout touch handling.
        this.onTouchableListener = onTouchableListener;
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
