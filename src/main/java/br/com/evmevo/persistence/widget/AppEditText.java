/*
 * Text field that reports its value as the unmasked text and feeds every text change, typed or set
 * in code, to the ValuedController. setValue only sets the text, so listeners are notified through
 * onTextChanged instead of directly. Masking is delegated to a MaskableController, configured from
 * the same XML attributes as the value controller.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.evmevo.persistence.widget.controller.MaskableController;
import br.com.evmevo.persistence.widget.controller.ValuedController;
import br.com.evmevo.persistence.widget.shared.Maskable;
import br.com.evmevo.persistence.widget.shared.Valued;

public class AppEditText extends AppCompatEditText implements Valued<String>, Maskable {

    private ValuedController<String, AppEditText> valuedController;
    private MaskableController<AppEditText> maskableController;

    public AppEditText(Context context) {
        super(context);
        // Both controllers are built before init, which configures them from the attributes.
        valuedController = new ValuedController<>(this);
        maskableController = new MaskableController<>(this);
        init(null);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuedController = new ValuedController<>(this);
        maskableController = new MaskableController<>(this);
        init(attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        valuedController = new ValuedController<>(this);
        maskableController = new MaskableController<>(this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        valuedController.setup(attrs);
        maskableController.setup(attrs);
    }

    @Override
    public String getValue() {
        // Reads the value from the mask controller instead of the widget's raw text.
        return maskableController.getUnmaskedValue();
    }

    @Override
    public void setValue(String value) {
        // No direct notification here: setText triggers onTextChanged, which passes the new text
        // to the controller.
        setText(value);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Called from the superclass constructor before the controller exists
        if (valuedController != null && text != null) {
            // The controller receives the full raw text, not the unmasked value that getValue
            // returns.
            valuedController.onValueSet(text.toString());
        }
    }

    @Override
    public void setOnValueChangedListener(Valued.OnValueChangedListener<String> onValueChangedListener) {
        valuedController.setOnValueChangedListener(onValueChangedListener);
    }

    @Override
    public void setMask(String mask) {
        maskableController.setMask(mask);
    }

}
