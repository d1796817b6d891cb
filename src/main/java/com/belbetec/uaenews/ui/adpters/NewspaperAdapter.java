/*
 * Shows a list of Newspaper items as cards in a RecyclerView, each card displaying the item's
 * name. The caller supplies the list and two callbacks. Every bind wires the card's tap and long
 * press to those callbacks with the Newspaper at that position, so the screen that owns the
 * adapter decides what each gesture does.
 */
package com.belbetec.uaenews.ui.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belbetec.uaenews.R;
import com.belbetec.uaenews.model.Newspaper;

import java.util.List;

public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperAdapter.ViewHolder> {

    /**
     * The list is held by reference, so changes made by the owner appear here only after the owner
     * tells the adapter through RecyclerView's notify calls.
     */
    public List<Newspaper> newspapers;
    public OnItemClickListener mListener;
    public OnItemLongClickListener longClickListener;
    public Context mActivityContext;

    // Listener on the item of RecyclerView

    public NewspaperAdapter(List<Newspaper> listdata, Context context, OnItemClickListener listener, OnItemLongClickListener longClickListener) {
        this.newspapers = listdata;
        this.mListener = listener;
        this.longClickListener = longClickListener;
        this.mActivityContext = context;
    }

    @NonNull
    @Override
    public NewspaperAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view to the parent itself; the
        // parent is still passed so the card's layout params are resolved against it.
        View listItem = layoutInflater.inflate(R.layout.card_view, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull NewspaperAdapter.ViewHolder holder, final int position) {
        // Get the data model based on position
        holder.newspaper_name.setText(newspapers.get(position).getName());

        // Listeners are set again on every bind, replacing the ones left from the previous item
        // when a recycled card is reused.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(newspapers.get(position));
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(newspapers.get(position));
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return newspapers.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView newspaper_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binding only has to set text.
            this.newspaper_name = itemView.findViewById(R.id.newspaper_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Newspaper item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(Newspaper item);
    }


}
