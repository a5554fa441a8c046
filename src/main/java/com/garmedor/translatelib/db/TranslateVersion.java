/*
 * Records which version of the translation rules was last fetched and when. formatTranslateVersion
 * copies the version and step size out of a TranslateVersionBean and stamps updateTime, and isNull
 * reports whether that has produced usable data. The class is Parcelable, and writeToParcel and
 * the Parcel constructor share one field order.
 */
package com.garmedor.translatelib.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmedor.translatelib.json.TranslateVersionBean;

public class TranslateVersion implements Parcelable {
    private Long id;
    private String versionName;//版本号
    private int updateStepSize;//增量更新因子
    private Long updateTime;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TranslateVersion{" +
                "id=" + id +
                ", versionName='" + versionName + '\'' +
                ", updateStepSize=" + updateStepSize +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.versionName);
        // updateStepSize is boxed by writeValue, and the Parcel constructor casts it back to
        // Integer before unboxing it.
        dest.writeValue(this.updateStepSize);
        dest.writeValue(this.updateTime);
    }

    /**
     * Reads in the order writeToParcel writes: id, versionName, updateStepSize, updateTime.
     */
    protected TranslateVersion(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.versionName = in.readString();
        this.updateStepSize = (Integer) in.readValue(int.class.getClassLoader());
        this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    public TranslateVersion(Long id, String versionName, int updateStepSize, Long updateTime) {
        this.id = id;
        this.versionName = versionName;
        this.updateStepSize = updateStepSize;
        this.updateTime = updateTime;
    }


    /**
     * Leaves every field unchanged when the bean or its data is null. Otherwise it overwrites the
     * version and step size and sets updateTime to the current milliseconds.
     */
    public void formatTranslateVersion(TranslateVersionBean translateVersionBean) {
        if (null == translateVersionBean || null == translateVersionBean.getData()) {
            return;
        }
        this.versionName = translateVersionBean.getData().getVersion();
        this.updateStepSize = translateVersionBean.getData().getUpdate_step_size();
        this.updateTime = System.currentTimeMillis();
    }
    /**
     * True when no version name is held or updateTime was never set, as on a fresh object before
     * formatTranslateVersion runs.
     */
    public boolean isNull() {
        return (TextUtils.isEmpty(this.versionName) || null == this.updateTime);
    }


    public TranslateVersion() {
    }

    public static final Creator<TranslateVersion> CREATOR = new Creator<TranslateVersion>() {
        @Override
        public TranslateVersion createFromParcel(Parcel in) {
            return new TranslateVersion(in);
        }

        @Override
        public TranslateVersion[] newArray(int size) {
            return new TranslateVersion[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getUpdateStepSize() {
        return this.updateStepSize;
    }

    public void setUpdateStepSize(int updateStepSize) {
        this.updateStepSize = updateStepSize;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
