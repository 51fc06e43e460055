/*
 * Grid layout that accepts a RecyclerView adapter and passes both the adapter and data-change
 * notifications to an AdaptableController built over this layout.
 */
package br.com.evmevo.persistence.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evmevo.persistence.widget.controller.AdaptableController;
import br.com.evmevo.persistence.widget.shared.Adaptable;

public class AppGridLayout extends GridLayout implements Adaptable {

    private AdaptableController adaptableController;

    public AppGridLayout(Context context) {
        super(context);
        init();
    }

    public AppGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Created in every constructor path after the superclass is set up, so setAdapter and
        // notifyDataSetChanged have a controller to call.
        adaptableController = new AdaptableController<>(this);
    }

    @Override
    public void notifyDataSetChanged() {
        adaptableController.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        adaptableController.setAdapter(adapter);
    }
}
