/*
 * Lists inbox messages from an ArrayList of MessageModel, showing a title, description, time and
 * optional image in each row. Tapping a row starts DemoActivity with the message's content and
 * schedule ids. Tapping the row's delete icon asks for confirmation, then removes the message from
 * the database through SqlHelper and from the in-memory list. The public list field is the same
 * object the constructor received, so removals here are visible to the caller, and any outside
 * change to it needs a matching notify call.
 */
package com.rallenex.sfa.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallenex.sfa.R;
import com.rallenex.sfa.db.SqlHelper;
import com.rallenex.sfa.model.inbox.MessageModel;
import com.rallenex.sfa.ui.DemoActivity;
import com.rallenex.sfa.utils.LogMgr;
import com.rallenex.sfa.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView imgDelete;
        TextView tvName,tvMessage,tvTime;
        ImageView imgPic;

        public MyViewHolder(View view) {
            super(view);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            imgPic =view.findViewById(R.id.imgPic);
            // Only the delete icon uses this holder as its listener; the row itself gets its
            // listener in onBindViewHolder through setOnClickListener.
            imgDelete.setOnClickListener(this);
        }

        /**
         * Called on every bind, replacing the previous listener so a recycled row always opens the
         * message it currently shows.
         */
        public void setOnClickListener(View.OnClickListener onClickListener){
            itemView.setOnClickListener(onClickListener);
        }


        public void onClick(View view) {

            try {

                // Any exception thrown while building or showing the dialog is logged, and the tap
                // is otherwise ignored.
                Utility.showConfirmationDialog(mContext, false,
                        mContext.getResources().getString(R.string.error10),
                        mContext.getResources().getString(R.string.delet), mContext.getResources().getString(R.string.yes), mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SqlHelper sqlHelper = new SqlHelper(mContext);

                                // The position is read when the confirming listener runs, so it
                                // reflects rows removed since this holder was bound.
                                int position = getAdapterPosition();
                                int messageId = list.get(position).getId();
                                // The id is read and the database row deleted before the model
                                // leaves the list, because the id comes from that model.
                                sqlHelper.deleteRowFromMessageTableById(messageId);
                                sqlHelper.close();
                                list.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds the rows after the removed one, since their positions
                                // each dropped by one. For example, removing position 2 from five
                                // items leaves four, and this call covers positions 2 onward.
                                notifyItemRangeChanged(position, list.size());
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

            } catch (Exception ex) {
                LogMgr.i("MessageActivity-->onClick-->Exception-->" + ex.getMessage() + "");
            }
        }
    }


    public ArrayList<MessageModel> list;
    Context mContext;

    public MessageAdapter(Context mContext, ArrayList<MessageModel> items) {
        this.mContext = mContext;
        this.list = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.message_list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Declared final so the row's click listener below captures this exact model.
        final MessageModel model = list.get(position);
        holder.tvName.setText(model.getTitle());
        holder.tvMessage.setText(model.getDescription());
        holder.tvTime.setText(model.getTime());

        // The image view is shown only when there is a non-empty URL for Picasso to load. The
        // explicit GONE branch matters because a recycled holder may still show an image from an
        // earlier row.
        if (!TextUtils.isEmpty(model.getImgUrl())){
            holder.imgPic.setVisibility(View.VISIBLE);
            Picasso.get().
                    load(model.getImgUrl())
                    .into(holder.imgPic);
        }else {
            holder.imgPic.setVisibility(View.GONE);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DemoActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ContentID",model.getContentID());
                intent.putExtra("ScheduleID",model.getScheduleID());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
