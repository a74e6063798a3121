/*
 * Binds products to horizontal cards inflated from item_horizontal_product, setting image, name,
 * description and price straight from the model's fields. The adapter fires only onAddToCart, from
 * each card's add button. It keeps the owner's list itself rather than a copy, so the owner must
 * call a notify method after changing it.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

/**
 * SiTechMart's product list; each row's add button hands its product to the listener.
 */
public class techAdapter extends RecyclerView.Adapter<techAdapter.ViewHolder> {

    Context context;
    ArrayList<techModel> list;
    OnCartClickListener listener;

    public interface OnCartClickListener {
        void onAddToCart(techModel model);
        void onPaymentSuccess(String razorpayPaymentID);
        void onPaymentError(int code, String response);
    }

    public techAdapter(Context c, ArrayList<techModel> l, OnCartClickListener ocl) {
        context = c;
        list = l;
        listener = ocl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int v) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_horizontal_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int p) {
        techModel item = list.get(p);

        // imageResource must be a drawable resource id; it is looked up each time a row is bound.
        h.image.setImageResource(item.imageResource);
        h.name.setText(item.name);
        h.description.setText(item.description);
        // price is text, so it is shown as stored after the rupee sign, e.g. 1499 becomes ₹1499.
        h.price.setText("₹" + item.price);
        // Replaced on every bind, so a recycled card's button always hands over the product it now
        // shows.
        h.add.setOnClickListener(v -> listener.onAddToCart(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, description, price;
        MaterialButton add;

        ViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.imgProduct);
            name = v.findViewById(R.id.txtProductName);
            description = v.findViewById(R.id.txtDescription);
            price = v.findViewById(R.id.txtProductPrice);
            add = v.findViewById(R.id.btnAddCart);
        }
    }
}
