/*
 * Declares the view operations a list-like widget exposes: binding a RecyclerView adapter,
 * enabling, coloring, inserting or clearing child views, and refreshing its data.
 */
package br.com.evmevo.persistence.widget.shared;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adaptable interface.
 */
public interface Adaptable {

    void setAdapter(RecyclerView.Adapter adapter);

    void setEnabled(boolean enabled);

    void setBackgroundColor(int color);

    void addView(View child, int position);

    void removeAllViews();

    void notifyDataSetChanged();

}
