/*
 * Lists translation languages for the search screen and reports a tapped row through
 * LanguageClickListener. Each row shows the localized name from the language's string resource
 * above its language value. The row whose localized name or language value equals the name passed
 * to the constructor is drawn in the highlight color with a check mark. The adapter keeps its own
 * list, which updateLanguages refills by copying.
 */
package com.garmedor.translate.feature.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.garmedor.translatelib.db.TranslationLanguage;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TranslationLanguage> languages = new ArrayList<>();
    private LanguageClickListener listener;
    private Context context;
    /**
     * The currently selected language as given by the caller; it is compared against both the
     * localized name and the language value of each row.
     */
    private String name;

    public LanguageAdapter(String s, Context context) {
        this.context = context;
        name = s;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (ObjectUtils.isNotEmpty(languages)) {
            TranslationLanguage language = languages.get(position);
            String name = language.getLanguage();
            int resId = language.getResId();

            ((LanguageViewHolder) holder).titleView.setText(context.getString(resId));
            ((LanguageViewHolder) holder).subtitleView.setText(name);


            ((LanguageViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.text_color_333333));
            ((LanguageViewHolder) holder).subtitleView.setTextColor(context.getResources().getColor(R.color.text_color_888888));
            ((LanguageViewHolder) holder).checkView.setVisibility(View.GONE);
            // Colors and the check mark are reset just above because rows are recycled; without
            // that reset, a reused row that once showed the selection would keep the highlight.
            if (context.getString(resId).equals(this.name) || name.equals(this.name)) {
                ((LanguageViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.bg_color_12c689));
                ((LanguageViewHolder) holder).subtitleView.setTextColor(context.getResources().getColor(R.color.bg_color_12c689));
                ((LanguageViewHolder) holder).checkView.setVisibility(View.VISIBLE);
            }

            // The handler captures this position's language. It notifies the listener first, then
            // highlights the tapped row itself and leaves the other rows as they are.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickLanguage(language);
                    }
                    ((LanguageViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.bg_color_12c689));
                    ((LanguageViewHolder) holder).subtitleView.setTextColor(context.getResources().getColor(R.color.bg_color_12c689));
                    ((LanguageViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new LanguageAdapter.LanguageViewHolder(LayoutInflater.from(context).
                inflate(R.layout.include_list_item_language, parent, false));
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        ImageView checkView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.language);
            subtitleView = itemView.findViewById(R.id.resId);
            checkView = itemView.findViewById(R.id.search_selector);
        }
    }

    public void setListener(LanguageClickListener listener) {
        this.listener = listener;
    }

    public void updateLanguages(List<TranslationLanguage> languageList) {
        // An empty or null list is ignored and leaves the previous rows on screen. Callers needing
        // an empty state must hide the list themselves, as SearchActivity.updateLanguage does.
        if (ObjectUtils.isNotEmpty(languageList)) {
            languages.clear();
            languages.addAll(languageList);
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by SearchActivity, which returns the chosen language to its caller.
     */
    public interface LanguageClickListener {
        void clickLanguage(TranslationLanguage language);
    }
}
