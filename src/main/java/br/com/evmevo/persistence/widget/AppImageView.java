/*
 * Image view whose value chooses the drawable shown: a value carrying a drawable id sets that
 * resource, and null clears the image. Change listeners are kept by a ValuedController, which is
 * notified after each accepted value.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.HasDrawableId;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppImageView<T> extends AppCompatImageView implements Valued<T> {

    private T value;
    private ValuedController<T, AppImageView<T>> valuedController;

    public AppImageView(Context context) {
        super(context);
        valuedController = new ValuedController<>(this);
        // Created first so init can configure it from the attributes.
        init(null);
    }

    public AppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuedController = new ValuedController<>(this);
        init(attrs);
    }

    public AppImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        valuedController = new ValuedController<>(this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        valuedController.setup(attrs);
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
        if (value == null) {
            // Null clears the displayed image.
            setImageBitmap(null);
        } else if (value instanceof HasDrawableId) {
            setImageResource(((HasDrawableId) value).getDrawableId());
        } else {
            // Any non-null value without a drawable id throws here; the field has already been
            // assigned, but the controller is not notified.
            throw new RuntimeException("wrong type for value: " + value);
        }
        valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        valuedController.setOnValueChangedListener(onValueChangedListener);
    }
}
