/*
 * Button that holds a described value object and shows that object's description as its text.
 * Setting a value updates the stored value and label and clears any error shown on the button. It
 * then hands the value to the shared ValuedController, which is also where value-change listeners
 * are registered.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.HasDescription;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppButton<T extends HasDescription> extends AppCompatButton implements Valued<T> {

    private T value;
    private ValuedController<T, AppButton<T>> valuedController;

    public AppButton(Context context) {
        super(context);
        // The controller must exist before init runs, since init calls its setup with the XML
        // attributes.
        valuedController = new ValuedController<>(this);
        init(null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuedController = new ValuedController<>(this);
        init(attrs);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // A null value shows an empty label instead of failing.
        setText(value == null ? "" : value.getDescription());
        setError(null);
        valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener) {
        valuedController.setOnValueChangedListener(onValueChangedListener);
    }
}
