/*
 * Shared value handling for the widgets: after a widget reports a value through onValueSet, the
 * listener runs and then up to three visibility rules apply. These rules hide the view itself, its
 * direct parent, or a view found by id from the topmost ancestor; each target becomes GONE for a
 * null value and VISIBLE otherwise. setup reads the rules from XML attributes; without attributes
 * all of them stay off.
 */
package br.com.evmevo.persistence.widget.controller;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import br.com.evmevo.persistence.R;
import br.com.evmevo.persistence.widget.shared.Valued;

import timber.log.Timber;

public class ValuedController<T, V extends View & Valued<T>>
{
    private final V view;
    private boolean hideWhenNull;
    private boolean hideParentWhenNull;
    @IdRes
    private int hideViewWhenNull;
    private Valued.OnValueChangedListener<T> onValueChangedListener;

    public ValuedController(V view)
    {
        this.view = view;
    }

    public void onValueSet(T value)
    {
        if (this.onValueChangedListener != null)
        {
            this.onValueChangedListener.onValueChanged(value);
        }

        // check if we need to make the view invisible / gone
        if (this.hideWhenNull)
        {
            // A non-null value also makes the view VISIBLE, replacing any visibility set
            // elsewhere.
            view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        }

        if (this.hideParentWhenNull)
        {
            ViewParent parent = view.getParent();
            if (parent instanceof View)
            {
                ((View) parent).setVisibility(value == null ? View.GONE : View.VISIBLE);
            }
        }

        // 0 is the default from getResourceId, meaning the attribute was not given.
        if (this.hideViewWhenNull > 0)
        {
            // Searching from the topmost ancestor lets the target sit anywhere in the hierarchy,
            // not only among this view's descendants.
            View parent = getSuperParent(view);
            View target = parent == null ? null : parent.findViewById(this.hideViewWhenNull);
            if (target != null)
            {
                target.setVisibility(value == null ? View.GONE : View.VISIBLE);
            }
            else
            {
                // A detached view, or a hierarchy that does not hold the target yet, leaves the
                // target unchanged.
                Timber.d("view has no parent?");
            }
        }
    }

    /**
     * Walks up to the root and keeps the last ancestor that is a View, skipping parents that are
     * not Views; a view with no parent gives null.
     */
    private static View getSuperParent(@NonNull View v)
    {
        ViewParent vp = v.getParent();
        View result = null;
        while (vp != null)
        {
            if (vp instanceof View)
            {
                result = (View) vp;
            }

            vp = vp.getParent();
        }
        return result;
    }

    public void setOnValueChangedListener(Valued.OnValueChangedListener<T> onValueChangedListener)
    {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Must run before values are set for the hide rules to take effect; a null AttributeSet leaves
     * all three rules off.
     */
    public void setup(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            final TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.Valued, 0, 0);

            try
            {
                this.hideWhenNull = a.getBoolean(R.styleable.Valued_hideWhenNull, false);

                this.hideParentWhenNull = a.getBoolean(R.styleable.Valued_hideParentWhenNull, false);

                this.hideViewWhenNull = a.getResourceId(R.styleable.Valued_hideViewWhenNull, 0);
            }
            finally
            {
                a.recycle();
            }
        }
    }
}
