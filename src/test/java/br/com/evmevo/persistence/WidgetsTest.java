/*
 * Robolectric tests of the library's widgets, built from attribute sets the way a layout file
 * passes them. They cover input masks and unmasked values, and the three hide-when-null
 * attributes. They also cover text and a compound drawable taken from a value that has a
 * description and a drawable, radio groups whose value is the checked button's value, and layouts
 * that take their children from a RecyclerView adapter. Each test builds its views on a fresh
 * Activity from setUp.
 */
package br.com.evmevo.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.evmevo.persistence.widget.AppEditText;
import br.com.evmevo.persistence.widget.AppGridLayout;
import br.com.evmevo.persistence.widget.AppLinearLayout;
import br.com.evmevo.persistence.widget.AppRadioButton;
import br.com.evmevo.persistence.widget.AppRadioGroup;
import br.com.evmevo.persistence.widget.AppTextInputEditText;
import br.com.evmevo.persistence.widget.AppTextView;
import br.com.evmevo.persistence.widget.shared.Adaptable;
import br.com.evmevo.persistence.widget.shared.HasDescription;
import br.com.evmevo.persistence.widget.shared.HasDrawableId;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the library's widgets with their attributes, as a layout gives them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a set with a single attribute: attr is a library attribute id and value is the string
     * as it would be written in XML.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void masksFormatWhatIsTypedAndValuesAreUnmasked() {
        // Each # takes one digit, and the mask inserts the dot and the dash.
        AttributeSet mask = attrs(R.attr.mask, "###.###-##");
        AppEditText edit = new AppEditText(activity, mask);
        // Appending one character at a time, as typing does, makes the mask reformat after each
        // one, so eight digits give 123.456-78 while getValue keeps only the digits.
        for (char c : "12345678".toCharArray()) {
            edit.append(String.valueOf(c));
        }
        assertEquals("123.456-78", edit.getText().toString());
        assertEquals("12345678", edit.getValue());
        // Index 9 is the final 8, so the text becomes 123.456-7 and the unmasked value becomes
        // 1234567.
        edit.getText().delete(9, 10);
        assertEquals("123.456-7", edit.getText().toString());
        assertEquals("1234567", edit.getValue());

        AppTextInputEditText input = new AppTextInputEditText(activity, mask);
        // setValue with raw digits must format the same way typing does.
        input.setValue("12345678");
        assertEquals("123.456-78", input.getText().toString());
        AppTextView<String> text = new AppTextView<>(activity, mask);
        // Four digits fill the mask only as far as the separator the fourth one needs: 123.4.
        text.setValue("1234");
        assertEquals("123.4", text.getText().toString());
    }

    @Test
    public void hideRulesFollowNullAndNonNullValues() {
        LinearLayout screen = new LinearLayout(activity);
        LinearLayout parent = new LinearLayout(activity);
        View other = new View(activity);
        other.setId(R.id.toolbar);
        // self hides itself, child hides its parent layout, and pointer hides the view with id
        // toolbar, here other; pointer itself must stay visible.
        AppTextView<String> self = new AppTextView<>(activity, attrs(R.attr.hideWhenNull, "true"));
        AppTextView<String> child = new AppTextView<>(activity, attrs(R.attr.hideParentWhenNull, "true"));
        AppTextView<String> pointer = new AppTextView<>(activity, attrs(R.attr.hideViewWhenNull, "@id/toolbar"));
        parent.addView(child);
        screen.addView(self);
        screen.addView(parent);
        screen.addView(other);
        screen.addView(pointer);

        // Null first and then x checks that a non-null value makes the views visible again, not
        // only that null hides them.
        for (String value : new String[]{null, "x"}) {
            int expected = value == null ? View.GONE : View.VISIBLE;
            self.setValue(value);
            child.setValue(value);
            pointer.setValue(value);
            assertEquals(expected, self.getVisibility());
            assertEquals(expected, parent.getVisibility());
            assertEquals(expected, other.getVisibility());
            assertEquals(View.VISIBLE, pointer.getVisibility());
        }

        // a value set while the view sits in a hierarchy that doesn't hold its target yet
        LinearLayout partial = new LinearLayout(activity);
        // The hierarchy holding early has no toolbar view, so setting null must leave other as the
        // loop left it, visible.
        AppTextView<String> early = new AppTextView<>(activity, attrs(R.attr.hideViewWhenNull, "@id/toolbar"));
        partial.addView(early);
        early.setValue(null);
        assertEquals(View.VISIBLE, other.getVisibility());
    }

    /**
     * A value type with both a description and a drawable, used by the showDrawableLeft test.
     */
    enum Tipo implements HasDescription, HasDrawableId {
        CAIXA;

        @Override
        public String getDescription() {
            return "Caixa";
        }

        @Override
        public int getDrawableId() {
            return br.com.evmevo.vendas.mobilidade.contingenciadescarga.R.drawable.ic_done;
        }
    }

    @Test
    public void aTextViewShowsTheValuesDescriptionAndDrawableOnTheChosenSide() {
        AppTextView<Tipo> text = new AppTextView<>(activity, attrs(R.attr.showDrawableLeft, "true"));
        text.setValue(Tipo.CAIXA);
        assertEquals("Caixa", text.getText().toString());
        // Compound drawables are ordered left, top, right, bottom, so only index 0 may be set.
        assertNotNull(text.getCompoundDrawables()[0]);
        assertNull(text.getCompoundDrawables()[2]);
    }

    @Test
    public void aRadioGroupsValueIsTheCheckedButtonsBooleanValue() {
        AppRadioGroup<Boolean> group = new AppRadioGroup<>(activity);
        AppRadioButton<Boolean> yes = new AppRadioButton<>(activity, attrs(R.attr.booleanValue, "true"));
        AppRadioButton<Boolean> no = new AppRadioButton<>(activity, attrs(R.attr.booleanValue, "false"));
        yes.setId(View.generateViewId());
        no.setId(View.generateViewId());
        group.addView(yes);
        group.addView(no);

        // With no button checked, the group's value is null.
        assertNull(group.getValue());
        no.setChecked(true);
        assertEquals(Boolean.FALSE, group.getValue());
        // setValue checks the button whose booleanValue is TRUE.
        group.setValue(Boolean.TRUE);
        assertEquals(Boolean.TRUE, group.getValue());

        // a value equal to a button's but another object, as one read back from storage
        AppRadioGroup<String> kinds = new AppRadioGroup<>(activity);
        AppRadioButton<String> box = new AppRadioButton<>(activity);
        box.setId(View.generateViewId());
        box.setValue("box");
        kinds.addView(box);
        // new String makes an equal but distinct object, so the group must match by equals, not by
        // identity.
        kinds.setValue(new String("box"));
        assertEquals("box", kinds.getValue());
    }

    @Test
    public void layoutsAreFilledFromAnAdapterInItsOrder() {
        List<String> items = Arrays.asList("a", "b", "c");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        // The same adapter feeds all three layouts. After two notifyDataSetChanged calls there are
        // still 3 children, so a refresh replaces the children instead of appending them, and
        // child 2 holding c shows that the order follows the adapter positions.
        for (ViewGroup layout : new ViewGroup[]{new AppLinearLayout(activity), new AppGridLayout(activity), new AppRadioGroup<String>(activity)}) {
            ((Adaptable) layout).setAdapter(adapter);
            ((Adaptable) layout).notifyDataSetChanged();
            ((Adaptable) layout).notifyDataSetChanged();
            assertEquals(3, layout.getChildCount());
            assertEquals("c", ((TextView) layout.getChildAt(2)).getText().toString());
        }
    }
}
