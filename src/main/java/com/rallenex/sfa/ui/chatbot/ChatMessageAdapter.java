/*
 * Backs the chat RecyclerView with a list of ChatMessage and picks one of two row layouts per item
 * from its isMine value. The fragment passes in its own list and adds messages through
 * setChatMessage, which appends to that same list and refreshes every row.
 */
package com.rallenex.sfa.ui.chatbot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MyViewHolder> {

    Context mContext;
    private static final int MY_MESSAGE = 0;
    private static final int OTHER_MESSAGE = 1;

    ArrayList<ChatMessage> list;

    public ChatMessageAdapter(Context context, ArrayList<ChatMessage> conversation) {
        this.mContext = context;
        this.list = conversation;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so own messages inflate the "mine" layout and all
        // others inflate the "other" layout.
        if (viewType == MY_MESSAGE) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_message, viewGroup, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_other_message, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Both layouts bind the same text view the same way; only the inflated layout differs
        // between the branches.
        if (getItemViewType(i) == MY_MESSAGE) {
            myViewHolder.textView.setText(list.get(i).getContent());
        } else {
            myViewHolder.textView.setText(list.get(i).getContent());
        }
    }

    public void setChatMessage(ChatMessage obj) {
        list.add(obj);
        // Rebinds every visible row rather than reporting just the single inserted position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).isMine()) {
            return MY_MESSAGE;
        }
        return OTHER_MESSAGE;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both item layouts must contain a view with id text, or textView is null when rows
            // are bound.
            textView = itemView.findViewById(R.id.text);

        }
    }
}
