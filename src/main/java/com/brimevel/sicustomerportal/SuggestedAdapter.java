/*
 * Binds each product in the given list to an inflated suggestion row showing its name and price.
 * Taps on the row's add button go to the OnAddListener the owner supplies. The adapter keeps the
 * caller's list itself rather than a copy, so the owner must call a RecyclerView notify method
 * after changing it.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

/**
 * The cart popup's suggestions: products not yet in the cart, each added with its button.
 */
public class SuggestedAdapter extends RecyclerView.Adapter<SuggestedAdapter.ViewHolder> {

    Context context;
    ArrayList<techModel> list;
    OnAddListener listener;

    interface OnAddListener {
        void onAdd(techModel product);
    }

    public SuggestedAdapter(Context c, ArrayList<techModel> l, OnAddListener al) {
        context = c;
        list = l;
        listener = al;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int v) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_suggested_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int p) {
        techModel item = list.get(p);

        h.name.setText(item.getName());
        // The price is stored as text, so the rupee sign is joined as is, e.g. 1499 shows as
        // ₹1499.
        h.price.setText("₹" + item.getPrice());
        // Set on every bind, replacing the listener from the holder's previous row, so a recycled
        // button always adds the product it now shows.
        h.add.setOnClickListener(v -> listener.onAdd(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, price;
        MaterialButton add;

        ViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.txtName);
            price = v.findViewById(R.id.txtPrice);
            add = v.findViewById(R.id.btnAddToCart);
        }
    }
}
