/*
 * A display-only text view that holds a typed value and renders it as text, with an optional
 * compound drawable. setValue picks the text by the kind of value, puts the value's drawable on
 * the sides enabled by the showDrawableLeft and showDrawableRight attributes, clears any error and
 * then notifies ValuedController. getValue returns the stored object, so the mask installed by
 * MaskableController changes only what is displayed.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.evmevo.persistence.R;
import br.com.evmevo.persistence.widget.controller.MaskableController;
import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.HasDescription;
import br.com.evmevo.persistence.widget.shared.HasDrawableId;
import br.com.evmevo.persistence.widget.shared.HasStringId;
import br.com.evmevo.persistence.widget.shared.Maskable;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppTextView<T> extends AppCompatTextView implements Valued<T>, Maskable
{
    private boolean showDrawableLeft;
    private boolean showDrawableRight;
    private T value;
    private ValuedController<T, AppTextView<T>> valuedController = new ValuedController<>(this);
    private MaskableController<AppTextView<T>> maskableController = new MaskableController<>(this);

    @SuppressWarnings("unused")
    public AppTextView(Context context)
    {
        super(context);
        this.init(null);
    }

    @SuppressWarnings("unused")
    public AppTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(attrs);
    }

    @SuppressWarnings("unused")
    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    private void init(@Nullable AttributeSet attrs)
    {
        this.valuedController.setup(attrs);

        // Both flags default to false, so without the attributes no drawable is shown; the array
        // is recycled in finally even if a read throws.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppTextView, 0, 0);
        try
        {
            this.showDrawableLeft = a.getBoolean(R.styleable.AppTextView_showDrawableLeft, false);
            this.showDrawableRight = a.getBoolean(R.styleable.AppTextView_showDrawableRight, false);
        }
        finally
        {
            a.recycle();
        }

        this.maskableController.setup(attrs);
    }

    @Override
    public T getValue()
    {
        return this.value;
    }

    @Override
    public void setValue(T value)
    {
        // The value is stored before the type checks, so a value of an unsupported type is still
        // returned by getValue even though the throw below skips the text update and the listener.
        this.value = value;

        if (value == null)
        {
            // A null value clears the text and, when either drawable side is enabled, clears all
            // four compound drawables.
            this.setText(null);

            if (showDrawableLeft || showDrawableRight)
            {
                this.setCompoundDrawables(null, null, null, null);
            }
        }
        else
        {
            // The order of the checks matters: a value that is both HasStringId and HasDescription
            // shows its string resource.
            if (value instanceof HasStringId)
            {
                this.setText(((HasStringId) value).getStringId());
            }
            else if (value instanceof HasDescription)
            {
                this.setText(((HasDescription) value).getDescription());
            }
            else if (value instanceof String)
            {
                this.setText((String) value);
            }
            else if (value instanceof Double)
            {
                // For example, a Double of 2.5 is shown as "2.5", with no locale formatting.
                this.setText(String.valueOf(value));
            }
            else if (value instanceof Float)
            {
                this.setText(String.valueOf(value));
            }
            else
            {
                // Any other type, such as an Integer, throws here.
                throw new RuntimeException("do not know how to handle type of: " + value);
            }

            // A side that is turned off gets 0, which means no drawable; a value without a
            // drawable id leaves the current drawables as they are.
            if (value instanceof HasDrawableId)
            {
                @DrawableRes
                int drawableId = ((HasDrawableId) value).getDrawableId();

                this.setCompoundDrawablesWithIntrinsicBounds(
                        showDrawableLeft ? drawableId : 0,
                        0,
                        showDrawableRight ? drawableId : 0,
                        0
                );
            }
        }

        // Clears any error shown earlier, so each new value starts without an error.
        this.setError(null);

        this.valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener)
    {
        this.valuedController.setOnValueChangedListener(onValueChangedListener);
    }

    @Override
    public void setMask(String mask)
    {
        this.maskableController.setMask(mask);
    }
}
