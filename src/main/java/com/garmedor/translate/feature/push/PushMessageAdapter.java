/*
 * Shows stored push messages in a RecyclerView and lets the user open one. Each row shows the
 * title, the body, the send time formatted to the minute, and a dot while the message is unread.
 * Tapping a row marks it read, writes the change back through TranslatePrefs, redraws the list so
 * the dot disappears, and starts the detail screen for that message.
 */
package com.garmedor.translate.feature.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.feature.push.detail.PushMessageDetailActivity;
import com.garmedor.translate.utils.TranslatePrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import translate.smartranit.language.text.R;

public class PushMessageAdapter extends RecyclerView.Adapter<PushMessageAdapter.PushMessageViewHolder> {
    private List<PushMessageEntity> data;

    private Context context;
    /**
     * One formatter is shared by all rows; its pattern yyyy-MM-dd HH:mm drops seconds.
     */
    private final SimpleDateFormat simpleDateFormat;

    public PushMessageAdapter(Context context, List<PushMessageEntity> data) {
        this.data = data;
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return data == null ? 0 : data.size();
    }

    /**
     * When no list is held yet, the given list itself is adopted. Otherwise its elements are
     * copied into the held list, so later changes to the caller's list do not reach the adapter.
     */
    public void setNewData(List<PushMessageEntity> data) {
        if (this.data == null) {
            this.data = data;
            notifyDataSetChanged();
        } else {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(PushMessageViewHolder holder, int position) {
        final PushMessageEntity messageEntity = data.get(position);
        holder.contentView.setText(messageEntity.getContent());
        holder.titleView.setText(messageEntity.getTitle());

        // getTime is treated as epoch milliseconds, which is what the FCM sent time stored by the
        // messaging service is.
        String time = simpleDateFormat.format(new Date(messageEntity.getTime()));
        holder.timeView.setText(time);

        boolean checked = messageEntity.isChecked();
        if (checked) {
            holder.dotView.setVisibility(View.GONE);
        } else {
            holder.dotView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is changed in place, so the in-memory list reflects the read state
                // without reloading from the store.
                messageEntity.setChecked(true);
                TranslatePrefs.accessor.updatePushMessage(messageEntity);
                notifyDataSetChanged();
                PushMessageDetailActivity.Companion.start(v.getContext(), messageEntity);
            }
        });
    }

    @Override
    public PushMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_push_message, parent, false);
        PushMessageViewHolder viewHolder = new PushMessageViewHolder(view);
        return viewHolder;
    }

    static class PushMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;
        public View dotView;

        public PushMessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            dotView = itemView.findViewById(R.id.view_dot);
        }

    }
}
