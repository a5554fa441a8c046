/*
 * Backs a chat list view with its own messages list instead of ArrayAdapter's storage: getCount
 * and getItem read only that list, so its contents are what the list shows. Each row shows a
 * message's original and translated text and three icons that pass copy, delete and play to the
 * ChatActionListener and log an analytics event. add and clear keep both lists in step.
 * addMessages and removeMessage touch only messages, and addMessages does not notify, so the
 * caller must trigger a refresh after it.
 */
package com.garmedor.translate.feature.model.voicetrans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garmedor.translatelib.db.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Source of truth for getCount and getItem; ArrayAdapter's own list only receives items
     * through add.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private ChatActionListener listener;

    public ChatMessageAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void clear() {
        // Both stores are emptied so the superclass list and messages stay in step.
        super.clear();
        messages.clear();
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    public interface ChatActionListener {
        void clickCopy(ChatMessage message);
        void clickDelete(ChatMessage message, int index);
        void clickPlay(ChatMessage message);
    }

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatMessage getItem(int index) {
        // An index outside 0..size-1 throws instead of returning null.
        return this.messages.get(index);
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ChatMessage chatMessageObj = getItem(position);

        // Only a null entry skips inflation; the passed-in row, possibly null, is then returned as
        // is.
        if (chatMessageObj != null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so the recycled row argument is never reused.
            row = inflater.inflate(R.layout.chat_set_right, parent, false);

            TextView first = (TextView) row.findViewById(R.id.original);
            TextView second = (TextView) row.findViewById(R.id.translation);
            ImageView copy = (ImageView) row.findViewById(R.id.copy);
            ImageView delete = (ImageView) row.findViewById(R.id.delete);
            ImageView play = (ImageView) row.findViewById(R.id.play);

            first.setText(chatMessageObj.getMMessage());
            second.setText(chatMessageObj.getMTransMessage());

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickCopy(chatMessageObj);
                        FlurryAgent.logEvent("30005_voice_page_copy");
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the one captured when this row was built, so it matches the
                        // list only until the list changes and the row is rebuilt.
                        listener.clickDelete(chatMessageObj, position);
                        FlurryAgent.logEvent("30006_voice_page_delete");
                    }
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickPlay(chatMessageObj);
                        FlurryAgent.logEvent("30004_voice_page_voice_play");
                    }
                }
            });

        }

        return row;
    }

    public void addMessages(List<ChatMessage> messages) {
        // Adds to messages only, without notifying, so the new items appear after the next
        // notifyDataSetChanged.
        this.messages.addAll(messages);
    }

    @Override
    public void add(ChatMessage object) {
        // messages grows first, since super.add notifies observers and the redraw reads messages.
        this.messages.add(object);
        super.add(object);
    }

    /**
     * 删除一条消息
     */
    public void removeMessage(int index) {
        // Throws for an out-of-range index; only messages shrinks, then observers are told to
        // redraw.
        this.messages.remove(index);
        notifyDataSetChanged();
    }
}
