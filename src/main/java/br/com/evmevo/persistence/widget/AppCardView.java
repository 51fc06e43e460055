/*
 * Card container that exposes child lookup through the Parent interface, so callers can search
 * inside it without knowing it is a CardView.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import br.com.evmevo.persistence.widget.shared.Parent;

public class AppCardView extends CardView implements Parent {

    public AppCardView(Context context) {
        super(context);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public <T extends View> T findView(int id) {
        // Searches this view and its descendants by id, returning null when none matches.
        return findViewById(id);
    }
}
