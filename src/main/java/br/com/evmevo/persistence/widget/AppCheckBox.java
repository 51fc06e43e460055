/*
 * Check box that carries an arbitrary typed value alongside its checked state, with value change
 * listeners routed through a ValuedController. The value is independent of whether the box is
 * checked: setValue only stores it and notifies the controller, leaving the checked state
 * untouched.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppCheckBox<T> extends AppCompatCheckBox implements Valued<T> {

    private T value;
    private ValuedController<T, AppCheckBox<T>> valuedController;

    public AppCheckBox(Context context) {
        super(context);
        // Built before init so setup can read the XML attributes.
        valuedController = new ValuedController<>(this);
        init(null);
    }

    public AppCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuedController = new ValuedController<>(this);
        init(attrs);
    }

    public AppCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The field is updated first, so getValue already returns the new value when the
        // controller passes it on.
        valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(Valued.OnValueChangedListener<T> onValueChangedListener) {
        valuedController.setOnValueChangedListener(onValueChangedListener);
    }

}
