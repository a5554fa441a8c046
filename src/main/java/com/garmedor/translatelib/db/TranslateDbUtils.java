/*
 * Static helpers that run language and chat-message queries and writes through the shared session
 * from TranslateDaoManager, which opens the database on the first call.
 */
package com.garmedor.translatelib.db;

import android.content.Context;

import java.util.List;

/**
 * Database helpers for translation languages and chat messages
 */

public class TranslateDbUtils {
    public final static List<TranslationLanguage> getLanguages(Context context) {
        // Languages come back sorted by OrderId ascending; the message query below has no ordering
        // clause.
        return TranslateDaoManager.getInstance(context).getSession().getTranslationLanguageDao().queryBuilder().orderAsc(TranslationLanguageDao.Properties.OrderId).list();
    }

    public final static List<ChatMessage> getChatMessages(Context context) {
        return TranslateDaoManager.getInstance(context).getSession().getChatMessageDao().queryBuilder().list();
    }

    public final static void insertChatMessage(Context context, ChatMessage chatMessage) {
        TranslateDaoManager.getInstance(context).getSession().getChatMessageDao().insert(chatMessage);
    }
    public final static void deleteChatMessage(Context context, ChatMessage chatMessage) {
        // delete removes the row matching the entity's key, while deleteAll below empties the
        // whole message table.
        TranslateDaoManager.getInstance(context).getSession().getChatMessageDao().delete(chatMessage);
    }
    public final static void clearChatMessages(Context context) {
        TranslateDaoManager.getInstance(context).getSession().getChatMessageDao().deleteAll();
    }
}
