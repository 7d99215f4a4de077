/*
 * Binds a list of MessengerRoom entries to recycled rows that show the room image, name, last
 * message, time and a new-message marker. Each row is inflated from row_messenger_room, and
 * RoomViewHolder looks up its child views. onBindViewHolder fills them from the entry at the bound
 * position, loading images through Glide with the document's activity context.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqbos.R;
import com.bumptech.glide.Glide;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

public class MessengerRoomAdapter extends RecyclerView.Adapter<MessengerRoomAdapter.RoomViewHolder>
{
    private ArrayList<MessengerRoom> mList;

    LightJDoc objDoc;

    public MessengerRoomAdapter(ArrayList<MessengerRoom> mList, LightJDoc in_objDoc) {
        this.mList = mList;
        this.objDoc = in_objDoc;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_messenger_room   , parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position)
    {
        // The text "null" selects the cube drawable, and any other value is loaded as the image
        // source; the getter must not return a null reference.
        if(!mList.get(position).getimageString().equals("null"))
        {

            // The target size is 200 scaled by the GraphicLib factors; for example, factors of 1.5
            // and 2.0 give 300 by 400 pixels, with the casts truncating any fraction.
            Glide.with(objDoc.getActivityCtx()).load(mList.get(position).getimageString()).override((int)(GraphicLib.s_fScale * 200.0f), (int)(GraphicLib.s_fScaleY * 200.0f)).into(holder.room_image);
            holder.room_image.setBackground(null);
        }
        else
        {
            Glide.with(objDoc.getActivityCtx()).load(R.drawable.cube).into(holder.room_image);
            holder.room_image.setBackground(null);
        }

        holder.room_name.setText(mList.get(position).getRoomName());
        holder.room_latest_chat.setText(mList.get(position).getRoomLastMessage());
        // Keeps the text before the last '.', so "12:30:45.123" becomes "12:30:45"; a value
        // without a '.' makes substring(0, -1) throw.
        String strTime = mList.get(position).getRoomLastDate().substring(0,mList.get(position).getRoomLastDate().lastIndexOf("."));
        holder.chat_latest_time.setText(strTime);

        // Both branches set the visibility because recycled rows keep whatever an earlier binding
        // set.
        if(mList.get(position).isNewChatMsg())
        {
            holder.room_new_message_check.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.room_new_message_check.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * The row holder. It looks up each child view once per row.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder
    {
        ImageView room_image;
        TextView room_name;
        TextView chat_latest_time;
        TextView room_latest_chat;
        TextView room_new_message_check;

        RoomViewHolder(View itemView)
        {
            super(itemView);
            room_image = (ImageView) itemView.findViewById(R.id.room_image);
            room_name = (TextView) itemView.findViewById(R.id.room_name);
            room_latest_chat = (TextView) itemView.findViewById(R.id.room_latest_chat) ;
            chat_latest_time = (TextView) itemView.findViewById(R.id.chat_latest_time) ;
            room_new_message_check = (TextView)itemView.findViewById(R.id.room_new_message_check);
        }
    }
}
