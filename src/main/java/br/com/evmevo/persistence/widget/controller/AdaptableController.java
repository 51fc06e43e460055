/*
 * Fills a plain ViewGroup with the views of a RecyclerView adapter, without using a RecyclerView.
 * Each notifyDataSetChanged removes every child and then creates, binds and adds one new view per
 * adapter item in position order.
 */
package br.com.evmevo.persistence.widget.controller;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.evmevo.persistence.widget.shared.Adaptable;

public class AdaptableController<T extends ViewGroup & Adaptable>
{
    private final T adaptable;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AdaptableController(T adaptable)
    {
        this.adaptable = adaptable;
    }

    public synchronized void notifyDataSetChanged()
    {
        // Children are removed even when no adapter is set, which leaves the group empty.
        adaptable.removeAllViews();

        if (adapter != null)
        {
            int itemCount = adapter.getItemCount();
            for (int i=0;i<itemCount;i++)
            {
                // The view type is always 0 and holders are never reused, so each rebuild creates
                // fresh views.
                RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(adaptable, 0);
                adapter.onBindViewHolder(viewHolder, i);
                adaptable.addView(viewHolder.itemView, i);
            }
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }
}
