/*
 * Subclasses supply the row layout for each view type and fill each row. This class inflates the
 * rows, takes the item count from the shared list and reports taps. The list is held by reference,
 * so callers change it and then notify the adapter themselves.
 */
package com.gartadex.dog.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over a list that the caller keeps and changes: each row inflates
 * getLayoutIdType(viewType) and is filled by bindData; a tap on a row reaches the item click
 * listener with its position.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The position is read at tap time with getAdapterPosition, so a row that moved since
        // binding reports its current place. It is NO_POSITION (-1) while an update is pending.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        bindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    /**
     * Receives the viewType from getItemViewType, which is 0 for every row unless a subclass
     * overrides it.
     */
    protected abstract int getLayoutIdType(int viewType);
}
