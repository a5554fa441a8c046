/*
 * Shows styled text entries in a RecyclerView, and each row has a name and a button whose
 * background shows whether that entry is selected. Selection is stored in the WordArtBean objects
 * themselves. A tap on a row or on its button clears the flag on every entry, sets it on the
 * tapped one, redraws the whole list and then reports the position to the matching listener. Both
 * listeners must be set before the first tap, because the click handlers call them without a null
 * check.
 */
package com.renrofen.textstyle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrofen.textstyle.R;

import java.util.ArrayList;
import java.util.List;

public class WordArtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * After the constructor this is never null, because a null argument is replaced by an empty
     * list. The list is held as passed, not copied.
     */
    private List<WordArtBean> items;

    private ItemClickListener itemClickListener;

    private ItemButtonClickListener itemButtonClickListener;

    public WordArtAdapter(Context context, ArrayList<WordArtBean> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }


    /**
     * Refills the held list in place rather than replacing the reference. A caller that passed its
     * own list to the constructor therefore sees that list change. Beans keep whatever selected
     * flags they already carry.
     */
    public void setItems(List<WordArtBean> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.clear();
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wordart_item, parent, false);

        return new WordArtViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WordArtViewHolder wordArtViewHolder = (WordArtViewHolder) holder;

        WordArtBean item = items.get(position);

        // Only the button background marks the selected entry. Every tap rebinds all rows through
        // notifyDataSetChanged, so these drawables stay in step with the flags.
        if (item.isSelected()){
            wordArtViewHolder.copyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_artword_select));
        }else{
            wordArtViewHolder.copyButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_artword_unselect));
        }

        wordArtViewHolder.nameText.setText(item.getValue());


        // New listeners are attached on each bind, each capturing that bind's position, so a
        // recycled view reports the position it currently shows.
        bindItemClick(wordArtViewHolder, position);
        bindButtonClick(wordArtViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemButtonClickListener(ItemButtonClickListener itemButtonClickListener) {
        this.itemButtonClickListener = itemButtonClickListener;
    }

    private void bindItemClick(WordArtViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items == null || items.size() == 0) {
                    return;
                }

                // The captured position can be stale if the list shrank after binding. For
                // example, a tap captured at position 5 on a list that now has 3 items is ignored
                // instead of indexing past the end.
                if (items.size() > position) {

                    // Clearing every flag before setting one leaves exactly one entry selected
                    // after the tap.
                    for (WordArtBean item : items) {
                        item.setSelected(false);
                    }

                    items.get(position).setSelected(true);

                    notifyDataSetChanged();

                    // This runs after the redraw request, and it throws if no item listener was
                    // set.
                    itemClickListener.onItemClick(position);
                }

                return;
            }
        });
    }

    private void bindButtonClick(WordArtViewHolder holder, int position) {
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items == null || items.size() == 0) {
                    return;
                }

                // Same selection steps as bindItemClick, but the result goes to the button
                // listener instead.
                if (items.size() > position) {

                    for (WordArtBean item : items) {
                        item.setSelected(false);
                    }
                    items.get(position).setSelected(true);

                    notifyDataSetChanged();

                    itemButtonClickListener.onItemButtonClick(position);
                }
                return;
            }
        });
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    private static class WordArtViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView copyButton;
        ImageView copyImage;
        ImageView shareImage;

        WordArtViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.item_name);
            copyButton = itemView.findViewById(R.id.tv_copyButton);
            copyImage = itemView.findViewById(R.id.img_copy);
            shareImage = itemView.findViewById(R.id.img_share);
        }
    }

    /**
     * One entry: the text shown in its row and whether it is the selected one. The flag starts
     * false and changes only through setSelected.
     */
    public static class WordArtBean {
        @Override
        public String toString() {
            return "WordArtBean{" +
                    "value='" + value + '\'' +
                    ", isSelect=" + selected +
                    '}';
        }

        private String value;
        private boolean selected = false;

        public WordArtBean(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
