/*
 * Shows a fixed four-step order timeline (Placed, Accepted, Processing, Delivered) as RecyclerView
 * rows inflated from item_order. The constructor's stage is a zero-based index: each step at or
 * before it is green, the rest gray. Example: stage 2 colors Placed, Accepted and Processing green
 * and Delivered gray; -1 leaves all gray, and 3 or more makes all green.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {

    Context context;
    ArrayList<String> stages;
    int currentStage;

    public OrderAdapter(Context c, int stage) {

        context = c;
        currentStage = stage;

        stages = new ArrayList<>();

        stages.add("Placed");
        stages.add("Accepted");
        stages.add("Processing");
        stages.add("Delivered");
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int vt) {

        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_order, parent, false);

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int p) {

        h.txtStage.setText(stages.get(p));

        if (p <= currentStage) {

            h.txtStage.setTextColor(0xFF4CAF50); // green

        } else {

            h.txtStage.setTextColor(0xFF999999); // gray
        }
    }

    @Override
    public int getItemCount() {

        // The number of steps added in the constructor.
        return stages.size();
    }

    class VH extends RecyclerView.ViewHolder {

        TextView txtStage;

        public VH(View itemView) {

            super(itemView);

            txtStage = itemView.findViewById(R.id.txtStage);
        }
    }
}
