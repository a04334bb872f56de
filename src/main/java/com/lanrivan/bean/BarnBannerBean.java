/*
 * Carries a list of barn records between Android components through Parcel. The outer bean writes
 * its list with writeTypedList. The protected Parcel constructor rebuilds the list with
 * createTypedArrayList and DataBean.CREATOR, which calls the DataBean Parcel constructor once per
 * element. Each DataBean writes an int and then eight strings, and reads them back in the same
 * order, so the two methods must change together. DataBean also declares setters, so records can
 * be built or edited in code as well as unparceled.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Barns shown in the barn banner.
 */
public class BarnBannerBean implements Parcelable {
    private List<DataBean> data;

    /**
     * Leaves data null. A null list survives a parcel round trip as null, because writeTypedList
     * records the missing list and createTypedArrayList returns null for it.
     */
    public BarnBannerBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    /**
     * Called by CREATOR.createFromParcel. It reads the list back in the form writeToParcel wrote
     * it.
     */
    protected BarnBannerBean(Parcel in) {
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and final.
     */
    public static final Creator<BarnBannerBean> CREATOR = new Creator<BarnBannerBean>() {
        @Override
        public BarnBannerBean createFromParcel(Parcel source) {
            return new BarnBannerBean(source);
        }

        @Override
        public BarnBannerBean[] newArray(int size) {
            return new BarnBannerBean[size];
        }
    };

    public static class DataBean implements Parcelable {
        private int id;
        private String ncCode;
        private String ncName;
        private String type;
        private String province;
        private String city;
        private String area;
        private String address;
        private String principalmobile;

        public DataBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNcCode() {
            return ncCode;
        }

        public void setNcCode(String ncCode) {
            this.ncCode = ncCode;
        }

        public String getNcName() {
            return ncName;
        }

        public void setNcName(String ncName) {
            this.ncName = ncName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPrincipalmobile() {
            return principalmobile;
        }

        public void setPrincipalmobile(String principalmobile) {
            this.principalmobile = principalmobile;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id first, then the strings in declaration order. The Parcel constructor below
         * reads in exactly this order. If the two disagree, every later value shifts into the
         * wrong field; for example, ncName would land in ncCode.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.ncCode);
            dest.writeString(this.ncName);
            dest.writeString(this.type);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.area);
            dest.writeString(this.address);
            dest.writeString(this.principalmobile);
        }

        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.ncCode = in.readString();
            this.ncName = in.readString();
            this.type = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.area = in.readString();
            this.address = in.readString();
            this.principalmobile = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
