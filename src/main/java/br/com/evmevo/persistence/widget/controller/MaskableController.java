/*
 * Applies a '#'-placeholder mask to a TextView. setMask removes any old TextWatcher and, for a
 * non-null mask, attaches a new one; the inner watcher reads attrMask directly. On each change the
 * watcher strips the mask symbols, lays the remaining characters back into the mask and writes the
 * result, using isUpdating to skip the change caused by its own setText. getUnmaskedValue returns
 * the text with the symbols removed, or the raw text when no mask is set.
 */
package br.com.evmevo.persistence.widget.controller;

import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evmevo.persistence.R;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public class MaskableController<V extends TextView>
{
    private final V view;
    private MaskEditTextChangedListener watcher;
    @SuppressWarnings("FieldCanBeLocal")
    private String attrMask;

    public MaskableController(V view)
    {
        this.view = view;
    }

    public void setup(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            final TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.Maskable, 0, 0);

            try
            {
                String mask = a.getString(R.styleable.Maskable_mask);
                this.setMask(mask);
            }
            finally
            {
                a.recycle();
            }
        }
    }

    public String getUnmaskedValue()
    {
        if (watcher != null)
        {
            return this.watcher.getUnmaskedValue();
        }
        return this.view.getText().toString();
    }

    public void setMask(String mask)
    {
        // attrMask must hold the new mask before the watcher is built, because initSymbolMask
        // reads it.
        this.attrMask = mask;

        if (watcher != null)
        {
            this.view.removeTextChangedListener(watcher);
        }

        if (mask != null)
        {
            this.watcher =  new MaskEditTextChangedListener();
            this.view.addTextChangedListener(this.watcher);
            this.attrMask = mask;
        }
        else
        {
            this.watcher = null;
            this.attrMask = null;
        }
    }

    public class MaskEditTextChangedListener implements TextWatcher
    {
        private boolean isUpdating;
        /**
         * Holds every character of the mask other than '#'; for example, "(##) ####-####" gives
         * "(", ")", " " and "-".
         */
        private Set<String> smask = new HashSet<>();
        private String old = "";

        public MaskEditTextChangedListener()
        {
            this.initSymbolMask();
        }

        /**
         * get symbol from mask to smask
         */
        private void initSymbolMask()
        {
            smask.clear();
            for (int i = 0; i < attrMask.length(); i++) {
                char c = attrMask.charAt(i);
                if (c != '#') {
                    smask.add(String.valueOf(c));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateText(s);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        private String getUnmaskedValue()
        {
            return unmask(view.getText().toString(), smask);
        }

        private void updateText(CharSequence s)
        {
            String string = unmask(s.toString(), smask);
            // This call comes from the watcher's own setText, so the new unmasked text becomes the
            // baseline for the next edit and the flag is reset.
            if (isUpdating) {
                old = string;
                isUpdating = false;
                return;
            }
            boolean hasEditText = view instanceof EditText;
            final String str;
            // When the unmasked text did not grow on an EditText, as in a deletion from "1234" to
            // "123", the typed text is kept as it is instead of being masked again.
            if (string.length() <= old.length() && hasEditText) {
                str = s.toString();
            } else {
                str = mask(attrMask, string);
            }
            isUpdating = true;

            // Without this case, mask "(##)" applied to empty text would show "(" on a
            // display-only view.
            if (!hasEditText && "".equals(string))
            {
                // not an editable field, but has an empty string nonetheless, so shows nothing
                view.setText("");
            }
            else
            {
                view.setText(str);
            }

            // Puts the caret at the end of the rewritten text.
            if (hasEditText)
            {
                ((EditText) view).setSelection(str.length());
            }

        }

        private String unmask(String s, Set<String> smask)
        {
            for (String symbol : smask)
            {
                // Each symbol is wrapped in a regex character class; for example, "-" becomes
                // "[-]" and every hyphen is removed.
                s = s.replaceAll("[" + symbol + "]", "");
            }
            return s;
        }

        private String mask(String strMask, String text)
        {
            // Literal characters are copied and each '#' takes the next character of the text; at
            // the first '#' with no character left, the loop stops. For example, mask "##-##" with
            // text "123" gives '1', '2', '-', '3' and then stops, so the result is "12-3"; text
            // beyond the last '#' is dropped.
            char[] chars = strMask.toCharArray();
            String str = "";
            int p = 0;
            for (char c : chars)
            {
                if (c != '#')
                {
                    str += c;
                } else {
                    try {
                        str += text.charAt(p);
                        p++;
                    } catch (Exception e) {
                        //ignore
                        break;
                    }
                }
            }
            return str;
        }
    }
}
