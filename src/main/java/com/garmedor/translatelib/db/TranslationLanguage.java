/*
 * Holds one translation language entry: a database id, a name, a shorthand, a resource string, an
 * order and a resource id. The entry can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same sequence.
 * TranslationLanguageDao fills entries through the all-fields constructor.
 */
package com.garmedor.translatelib.db;

import android.os.Parcel;
import android.os.Parcelable;

public class TranslationLanguage implements Parcelable {
    /**
     * Null until the row is stored, after which the DAO puts the rowid here.
     */
    private Long id;

    private String language;

    private String shorthand;

    private String resource;

    private int orderId;

    private int resId;

    public TranslationLanguage() {
    }

    public Long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getResId() {
        return resId;
    }

    public String getResource() {
        return resource;
    }

    public String getShorthand() {
        return shorthand;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    @Override
    public String toString() {
        // Includes every field, which makes it useful in logs.
        return "TranslationLanguage{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", shorthand='" + shorthand + '\'' +
                ", resource='" + resource + '\'' +
                ", orderId=" + orderId +
                ", resId=" + resId +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeValue rather than writeLong so that a null id survives the
        // round trip as null.
        dest.writeValue(this.id);
        dest.writeString(this.language);
        dest.writeString(this.shorthand);
        dest.writeString(this.resource);
        dest.writeInt(this.orderId);
        dest.writeInt(this.resId);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. The id comes first as a boxed
     * value, then three strings, then two ints. If the order is swapped, values land in the wrong
     * fields.
     */
    protected TranslationLanguage(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.language = in.readString();
        this.shorthand = in.readString();
        this.resource = in.readString();
        this.orderId = in.readInt();
        this.resId = in.readInt();
    }

    /**
     * TranslationLanguageDao.readEntity uses this constructor, passing arguments in column order.
     */
    public TranslationLanguage(Long id, String language, String shorthand, String resource, int orderId, int resId) {
        this.id = id;
        this.language = language;
        this.shorthand = shorthand;
        this.resource = resource;
        this.orderId = orderId;
        this.resId = resId;
    }

    /**
     * Android needs this static CREATOR to rebuild entries from a Parcel. newArray supports
     * unparceling arrays.
     */
    public static final Creator<TranslationLanguage> CREATOR = new Creator<TranslationLanguage>() {
        @Override
        public TranslationLanguage createFromParcel(Parcel source) {
            return new TranslationLanguage(source);
        }

        @Override
        public TranslationLanguage[] newArray(int size) {
            return new TranslationLanguage[size];
        }
    };
}
