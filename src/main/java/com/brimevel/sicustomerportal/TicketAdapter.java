/*
 * Displays a list of TicketModel entries in rows inflated from item_ticket, copying seven ticket
 * fields into seven text views. Each holder looks up its views once, when its row is created. Each
 * bind then only sets text, so the rows are read-only and nothing is reported back to the owner.
 */
package com.brimevel.sicustomerportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, so changes to it show only after the owner calls a notify
 * method.
 */
public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    Context context;
    ArrayList<TicketModel> list;

    public TicketAdapter(Context c, ArrayList<TicketModel> l) {
        context = c;
        list = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int v) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int p) {
        TicketModel t = list.get(p);

        // The labels are added here, so ticket number 42 shows as "Ticket #42" and the assignee's
        // name follows "Assigned to: ".
        h.ticket.setText("Ticket #" + t.getTicketNo());
        h.status.setText(t.getStatus());
        h.date.setText(t.getDate());
        h.person.setText(t.getPerson());
        h.query.setText(t.getQuery());
        h.desc.setText(t.getDesc());
        h.assign.setText("Assigned to: " + t.getAssigned());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView ticket, status, date, person, query, desc, assign;

        /**
         * Runs once per created row, so binding never repeats the view lookups.
         */
        ViewHolder(View v) {
            super(v);

            ticket = v.findViewById(R.id.txtTicket);
            status = v.findViewById(R.id.txtStatus);
            date = v.findViewById(R.id.txtDate);
            person = v.findViewById(R.id.txtPerson);
            query = v.findViewById(R.id.txtQuery);
            desc = v.findViewById(R.id.txtDesc);
            assign = v.findViewById(R.id.txtAssign);
        }
    }
}
