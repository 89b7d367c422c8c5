package com.dalnerex.kishan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout adapter over a list. Each row inflates layout and is wrapped in a holderClass built
 * through its public (View) constructor; all binding is handed to the listener. The list is kept
 * by reference, so callers may change it and then notify.
 */
public class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private List<T> items;
    private final BindAdapterListener<VH> listener;
    private final Class<VH> holderClass;
    private final int layout;

    public BaseAdapter(Context context, List<T> items, BindAdapterListener<VH> listener,
                       Class<VH> holderClass, @LayoutRes int layout) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.holderClass = holderClass;
        this.layout = layout;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        listener.onBind(holder, position);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getList() {
        return items;
    }

    public void addAll(List<T> moreItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    public interface BindAdapterListener<VH> {
        void onBind(VH holder, int position);
    }
}
