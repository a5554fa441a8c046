/*
 * Holds one push message with its id, title, content, time and checked flag, and lets it travel
 * inside an Intent as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must change together. equals and hashCode cover all five
 * fields, including the mutable isChecked.
 */
package com.garmedor.translate.feature.push

import android.os.Parcel
import android.os.Parcelable

class PushMessageEntity(val messageId: String, val title: String, val content: String, val time: Long,var isChecked: Boolean)  :
    Parcelable {
    /**
     * Each readString result is forced non-null with !!, so a parcel holding a null string here
     * throws instead of building an entity.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeLong(time)
        // The Boolean travels as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        parcel.writeByte(if (isChecked) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushMessageEntity) return false

        return messageId == other.messageId
                && title == other.title
                && content == other.content
                && time == other.time
                && isChecked == other.isChecked
    }

    /**
     * isChecked is a var and is part of the hash, so toggling it after the entity is stored in a
     * hash-based set or map changes its bucket.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + if (isChecked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PushMessageEntity(messageId=$messageId, title=$title, content=$content, time=$time, isCheck=$isChecked)"
    }

    /**
     * Android rebuilds parcelled objects through a static field named CREATOR, which the named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<PushMessageEntity> {
        override fun createFromParcel(parcel: Parcel): PushMessageEntity {
            return PushMessageEntity(parcel)
        }

        override fun newArray(size: Int): Array<PushMessageEntity?> {
            return arrayOfNulls(size)
        }
    }

}
