/*
 * A Material text input whose value is its text with the mask symbols removed. setValue only sets
 * the text; each later text change, including the rewrite made by the mask watcher, reaches
 * ValuedController through onTextChanged, which runs the listener and the visibility rules.
 * MaskableController installs that watcher from the mask attribute or from setMask.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import br.com.evmevo.persistence.widget.controller.MaskableController;
import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.Maskable;
import br.com.evmevo.persistence.widget.shared.Valued;

import com.google.android.material.textfield.TextInputEditText;

public class AppTextInputEditText extends TextInputEditText implements Valued<String>, Maskable
{
    private ValuedController<String, AppTextInputEditText> valuedController = new ValuedController<>(this);
    private MaskableController<AppTextInputEditText> maskableController = new MaskableController<>(this);

    @SuppressWarnings("unused")
    public AppTextInputEditText(Context context)
    {
        super(context);
        this.init(null);
    }

    @SuppressWarnings("unused")
    public AppTextInputEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(attrs);
    }

    @SuppressWarnings("unused")
    public AppTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    private void init(@Nullable AttributeSet attrs)
    {
        this.valuedController.setup(attrs);

        this.maskableController.setup(attrs);
    }

    @Override
    public String getValue()
    {
        // With no mask this is the plain text; otherwise the mask's literal characters are
        // stripped out.
        return this.maskableController.getUnmaskedValue();
    }

    @Override
    public void setValue(String value)
    {
        this.setText(value);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The TextView constructor can set text before this class's field initializers have run,
        // so valuedController may still be null here.
        if (valuedController != null && text != null) {
            // The listener gets the text as displayed, mask symbols included, not the result of
            // getValue.
            valuedController.onValueSet(text.toString());
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener<String> onValueChangedListener)
    {
        this.valuedController.setOnValueChangedListener(onValueChangedListener);
    }

    @Override
    public void setMask(String mask)
    {
        this.maskableController.setMask(mask);
    }
}
