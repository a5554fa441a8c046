/*
 * Holds one chat message as an optional row id, the original text with its language code, and the
 * translated text with its language code. The class implements Parcelable so it can be passed
 * between Android components, and ChatMessageDao maps the same five fields to database columns.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or values
 * land in the wrong fields.
 */
package com.garmedor.translatelib.db;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable {
    /**
     * Stays null until the row is stored. ChatMessageDao.updateKeyAfterInsert then sets it to the
     * generated row id, and hasKey treats null as "not yet stored".
     */
    private Long id;
    private String mMessage;
    private String mLanguageCode;

    private String mTransMessage;
    private String mTransLanguageCode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild messages from a Parcel, and it passes the work to the
     * protected Parcel constructor.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }};

        /**
         * Leaves every field null.
         */
        public ChatMessage() {
        }

        public Long getId() {
            return id;
        }

        public String getMLanguageCode() {
            return mLanguageCode;
        }

        public String getMMessage() {
            return mMessage;
        }

        public String getMTransLanguageCode() {
            return mTransLanguageCode;
        }

        public String getMTransMessage() {
            return mTransMessage;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setMLanguageCode(String mLanguageCode) {
            this.mLanguageCode = mLanguageCode;
        }

        public void setMMessage(String mMessage) {
            this.mMessage = mMessage;
        }

        public void setMTransLanguageCode(String mTransLanguageCode) {
            this.mTransLanguageCode = mTransLanguageCode;
        }

        public void setMTransMessage(String mTransMessage) {
            this.mTransMessage = mTransMessage;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeLong takes a primitive, so unboxing a null id would throw. A flag byte goes
            // first instead: id 42 is written as 0x01 followed by the long 42, and a null id is
            // written as 0x00 alone.
            if (id == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeLong(id);
            }
            // The Parcel constructor reads these strings back in this exact order.
            dest.writeString(mMessage);
            dest.writeString(mLanguageCode);
            dest.writeString(mTransMessage);
            dest.writeString(mTransLanguageCode);
        }

        protected ChatMessage(Parcel in) {
            // Reads the flag byte written by writeToParcel. Any nonzero value means a long
            // follows.
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readLong();
            }
            mMessage = in.readString();
            mLanguageCode = in.readString();
            mTransMessage = in.readString();
            mTransLanguageCode = in.readString();
        }

        /**
         * Leaves id null, so inserting this message lets SQLite assign the key.
         */
        public ChatMessage(String message, String language, String transMsg, String transLang) {
            this.mMessage = message;
            this.mLanguageCode = language;
            this.mTransMessage = transMsg;
            this.mTransLanguageCode = transLang;
        }

       /**
        * ChatMessageDao.readEntity uses this constructor, passing the columns in index order 0 to
        * 4.
        */
       public ChatMessage(Long id, String mMessage, String mLanguageCode,
               String mTransMessage, String mTransLanguageCode) {
           this.id = id;
           this.mMessage = mMessage;
           this.mLanguageCode = mLanguageCode;
           this.mTransMessage = mTransMessage;
           this.mTransLanguageCode = mTransLanguageCode;
       }
}
