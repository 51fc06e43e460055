/*
 * Radio button carrying a typed value, which can also come from a boolean set in the layout XML.
 * Value storage and listeners go through a ValuedController, as in the other value widgets.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.evmevo.persistence.R;
import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppRadioButton<T> extends AppCompatRadioButton implements Valued<T> {

    private T value;
    private ValuedController<T, AppRadioButton<T>> valuedController;

    public AppRadioButton(Context context) {
        super(context);
        valuedController = new ValuedController<>(this);
        init(null);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuedController = new ValuedController<>(this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        valuedController.setup(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppRadioButton, 0, 0);
        try {
            // The value is set only when the attribute is present in XML, and it is assigned
            // directly without notifying the controller; otherwise it stays unset. The cast is
            // unchecked, so T is expected to be Boolean for buttons declared this way, where true
            // yields Boolean.TRUE.
            if (a.hasValue(R.styleable.AppRadioButton_booleanValue)) {
                //noinspection unchecked
                value = (T) Boolean.valueOf(a.getBoolean(R.styleable.AppRadioButton_booleanValue, false));
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading it throws.
            a.recycle();
        }
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public void setValue(T value) {
        this.value = value;
        valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        valuedController.setOnValueChangedListener(onValueChangedListener);
    }

}
