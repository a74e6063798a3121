/*
 * Binds a list of cart items into RecyclerView rows inflated from item_cart_popup, showing each
 * item's name and a rupee-prefixed price. A delete tap on a row hands that item's id to the
 * ActionListener supplied by the caller, which decides what removal means; the adapter never
 * changes the list itself.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    Context context;
    ArrayList<CartModel> list;
    ActionListener listener;

    interface ActionListener {
        void delete(String id);
        void wishlist(String id);
    }

    public CartAdapter(Context c, ArrayList<CartModel> l,
                       ActionListener al) {
        context = c;
        list = l;
        listener = al;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int v) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_cart_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int p) {

        // The click handler set below captures this item, so a tap reports the id of the item that
        // was bound at this position when the row was last bound.
        CartModel item = list.get(p);

        h.name.setText(item.name);
        h.price.setText("₹" + item.price);

        // DELETE ONLY
        h.delete.setOnClickListener(v ->
                listener.delete(item.id));
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows whatever that list holds at the
        // time it is asked.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, price;
        ImageView wishlist, delete;

        ViewHolder(View v) {
            super(v);

            name = v.findViewById(R.id.cartName);
            price = v.findViewById(R.id.cartPrice);
            delete = v.findViewById(R.id.btnDelete);
        }
    }
}
