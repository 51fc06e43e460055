/*
 * A radio group whose value is the value of its checked button, and whose buttons can be rebuilt
 * from a RecyclerView adapter. getValue finds the checked button by id and reads that child's
 * value, while setValue scans the direct children for an AppRadioButton with an equal value,
 * checks it, and then passes the value to ValuedController for the listener and visibility rules.
 * Building the children is left to AdaptableController: setAdapter only stores the adapter, and
 * notifyDataSetChanged rebuilds the buttons.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evmevo.persistence.widget.controller.AdaptableController;
import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.Adaptable;
import br.com.evmevo.persistence.widget.shared.Valued;

import java.util.Objects;

public class AppRadioGroup<T> extends RadioGroup implements Valued<T>, Adaptable
{
    private AdaptableController adaptableController;
    /**
     * Field initializers run before the constructor bodies, so the controller already exists when
     * init calls setup.
     */
    private ValuedController<T, AppRadioGroup<T>> valuedController = new ValuedController<>(this);

    @SuppressWarnings("unused")
    public AppRadioGroup(Context context)
    {
        super(context);
        init(null);
    }

    @SuppressWarnings("unused")
    public AppRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs)
    {
        this.valuedController.setup(attrs);

        this.adaptableController = new AdaptableController<>(this);
    }

    @Override
    public T getValue()
    {
        // With no button checked the id is -1 (View.NO_ID), the lookup returns null, and so does
        // getValue.
        Valued valued = (Valued) findViewById(this.getCheckedRadioButtonId());
        if (valued != null)
        {
            return (T) valued.getValue();
        }
        return null;
    }

    @Override
    public void setValue(T value)
    {
        // Only direct children are compared, and the first equal value wins; if none matches, the
        // current check is left as it is.
        for (int i = 0; i < this.getChildCount(); i++)
        {
            View view = this.getChildAt(i);
            if (view instanceof AppRadioButton)
            {
                AppRadioButton radioButton = (AppRadioButton) view;
                // get the value of the radioButton, compare with param, and check if it's a match
                if (Objects.equals(value, radioButton.getValue())) {
                    radioButton.setChecked(true);
                    break;
                }
            }
        }

        // The listener receives the requested value whether or not a button matched it.
        this.valuedController.onValueSet(value);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<T> onValueChangedListener)
    {
        this.valuedController.setOnValueChangedListener(onValueChangedListener);
    }

    @Override
    public void notifyDataSetChanged()
    {
        this.adaptableController.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adaptableController.setAdapter(adapter);
    }
}
