/*
 * Turns a list of MeetingBean objects into item_meeting cards. setMeetings fills the adapter's own
 * list and redraws every card. Each bind then fills one card from its meeting. The MeetingRow
 * passed to the constructor supplies the state text and receives card taps, so each list that uses
 * the adapter decides those two things.
 */
package com.quaromex.xieshi.module.meet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.module.meet.activity.ScalePictureActivity;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.quaromex.xieshi.module.web.WordPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting cards: name, time, place and the line the list gives (MeetingRow). The picture opens at
 * full size, the notice in the Word preview, and a tap on the card goes to the list.
 */
public class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.ViewHolder> {

    /** What a list of meetings shows on each card, and what a tap on a card does there. */
    public interface MeetingRow {
        /**
         * Called on every bind, so the text is worked out again each time a card scrolls into
         * view.
         */
        String stateOf(MeetingBean meeting);

        /**
         * Receives the meeting bound at the time of the tap, not a position, so it stays valid
         * while the list is unchanged.
         */
        void onMeetingClick(MeetingBean meeting);
    }

    private final Context context;
    private final MeetingRow row;
    /**
     * Owned by the adapter; callers change it only through setMeetings, never by sharing their own
     * list.
     */
    private final List<MeetingBean> meetings = new ArrayList<>();

    public MeetingAdapter(Context context, MeetingRow row) {
        this.context = context;
        this.row = row;
    }

    /**
     * Copies the given list into the adapter's list instead of keeping a reference, so later
     * changes to the caller's list do not show until the next call; notifyDataSetChanged then
     * rebinds all visible cards.
     */
    public void setMeetings(List<MeetingBean> list) {
        meetings.clear();
        meetings.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the layout's own layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeetingBean meeting = meetings.get(position);
        holder.name.setText(meeting.getMeetingName());
        // Joins the two dates with 至, so a start of A and an end of B reads "A 至 B".
        holder.time.setText(meeting.getStartDate() + " 至 " + meeting.getEndDate());
        holder.address.setText(meeting.getAddress());
        holder.state.setText(row.stateOf(meeting));
        // The placeholder shows while the picture loads and stays when it cannot be loaded.
        Glide.with(context).load(meeting.getPhoto()).placeholder(R.drawable.other_img).into(holder.photo);
        // Listeners are set again on every bind because holders are reused; each lambda captures
        // this bind's meeting, so a recycled card never opens the previous meeting's picture or
        // notice.
        holder.photo.setOnClickListener(v -> context.startActivity(
                new Intent(context, ScalePictureActivity.class).putExtra("url", meeting.getPhoto())));
        holder.notice.setOnClickListener(v -> context.startActivity(new Intent(context, WordPreviewActivity.class)
                .putExtra("title", "会议通知").putExtra("fileName", meeting.getNoticeFile())));
        holder.itemView.setOnClickListener(v -> row.onMeetingClick(meeting));
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView time;
        final TextView address;
        final TextView state;
        final TextView notice;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.meeting_photo);
            name = view.findViewById(R.id.meeting_name);
            time = view.findViewById(R.id.meeting_time);
            address = view.findViewById(R.id.meeting_address);
            state = view.findViewById(R.id.meeting_state);
            notice = view.findViewById(R.id.meeting_notice);
        }
    }
}
