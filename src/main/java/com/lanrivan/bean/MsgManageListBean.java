/*
 * Holds one reply page of the user's postings as plain data. The outer object wraps a DataBean,
 * which carries one paging pair and five independent lists, each with its own entry type. Every
 * entry type of those lists except MechanicBean implements Parcelable. Each one writes its fields
 * to a Parcel in a fixed order and reads them back in that same order through a protected
 * constructor, which its static CREATOR calls. CarRentalBean nests two further Parcelable lists,
 * so parceling it recurses into CarInfoBean and RoutesBean. No field has a setter or an
 * initializer, so apart from the Parcel constructors nothing shown here assigns them.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the user's own postings (info manage): cargo requests, vehicle offers,
 * mechanic entries, warehouse offers and warehouse requests; the paging fields sit beside the lists.
 */
public class MsgManageListBean {
    /**
     * Stays null until something outside this class assigns it, since there is no initializer or
     * setter; callers of getData should handle a null body.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean itself is not Parcelable, so a whole page cannot be parceled at once; only the
     * individual entries in four of its lists can.
     */
    public static class DataBean {
        /**
         * Defaults to false when never assigned. This single flag and the nextPage number beside
         * it serve the whole reply, not each of the five lists.
         */
        private boolean hasNextPage;
        /**
         * Defaults to 0 when never assigned, so a 0 here cannot be told apart from a missing
         * value.
         */
        private int nextPage;
        /**
         * Each of the five lists may be null rather than empty when never assigned, so code
         * iterating them should check first.
         */
        private List<CarNeedBean> carNeed;
        private List<CarRentalBean> carRental;
        private List<MechanicBean> mechanic;
        private List<WharehouseInfoBean> wharehouseInfo;
        private List<WharehouseNeedBean> wharehouseNeed;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public int getNextPage() {
            return nextPage;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller are seen by
         * every other holder of this bean.
         */
        public List<CarNeedBean> getCarNeed() {
            return carNeed;
        }

        public List<CarRentalBean> getCarRental() {
            return carRental;
        }

        public List<MechanicBean> getMechanic() {
            return mechanic;
        }

        public List<WharehouseInfoBean> getWharehouseInfo() {
            return wharehouseInfo;
        }

        public List<WharehouseNeedBean> getWharehouseNeed() {
            return wharehouseNeed;
        }

        /**
         * Entry of the carNeed list; its 18 strings and two booleans make up its whole Parcel
         * record, written and read in declaration order.
         */
        public static class CarNeedBean implements Parcelable {
            private String id;
            private String code;
            private String titleName;
            private String goodsType;
            private String carSpecName;
            /**
             * Quantities are kept as text, with their units in separate fields, such as weight "5"
             * with the unit in weightUnit; any arithmetic requires the caller to parse the string
             * first.
             */
            private String weight;
            private String weightUnit;
            private String volume;
            private String volumeUnit;
            /**
             * The amount is a String too, so it is stored and parceled exactly as text; nothing
             * here converts it or handles decimals.
             */
            private String amt;
            private String outProvince;
            private String outCity;
            private String destProvince;
            private String destCity;
            /**
             * outTime and endTime are plain strings; no date parsing happens in this class, so
             * their format is whatever was stored.
             */
            private String outTime;
            private String endTime;
            /**
             * Both the raw status and statusName are kept and parceled; every other entry type in
             * this file carries only statusName.
             */
            private String status;
            private String statusName;
            /**
             * Each certificate flag travels through the Parcel as one byte, 1 for true and 0 for
             * false, and defaults to false when never set.
             */
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            /**
             * Without this public no-arg constructor, the protected Parcel constructor would be
             * the only one, so code outside the package and its subclasses could not create an
             * entry.
             */
            public CarNeedBean() {
            }

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getCarSpecName() {
                return carSpecName;
            }

            public String getWeight() {
                return weight;
            }

            public String getWeightUnit() {
                return weightUnit;
            }

            public String getVolume() {
                return volume;
            }

            public String getVolumeUnit() {
                return volumeUnit;
            }

            public String getAmt() {
                return amt;
            }

            public String getOutProvince() {
                return outProvince;
            }

            public String getOutCity() {
                return outCity;
            }

            public String getDestProvince() {
                return destProvince;
            }

            public String getDestCity() {
                return destCity;
            }

            public String getOutTime() {
                return outTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusName() {
                return statusName;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }

            /**
             * Returns 0 because none of the fields is a file descriptor, so no special content
             * flag applies.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * This field order defines the Parcel record. The Parcel constructor must read the
             * same types in the same sequence, and a new field must go at the same position in
             * both places, or every later field is read shifted.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.code);
                dest.writeString(this.titleName);
                dest.writeString(this.goodsType);
                dest.writeString(this.carSpecName);
                dest.writeString(this.weight);
                dest.writeString(this.weightUnit);
                dest.writeString(this.volume);
                dest.writeString(this.volumeUnit);
                dest.writeString(this.amt);
                dest.writeString(this.outProvince);
                dest.writeString(this.outCity);
                dest.writeString(this.destProvince);
                dest.writeString(this.destCity);
                dest.writeString(this.outTime);
                dest.writeString(this.endTime);
                dest.writeString(this.status);
                dest.writeString(this.statusName);
                // Booleans are encoded as bytes and written last, matching the two readByte calls
                // at the end of the constructor.
                dest.writeByte(this.companyCertificateStatus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.personalCertificateStatus ? (byte) 1 : (byte) 0);
            }

            /**
             * Rebuilds an entry from a record written by writeToParcel. It expects the Parcel
             * position at the start of this entry and leaves it just past the second boolean byte.
             */
            protected CarNeedBean(Parcel in) {
                this.id = in.readString();
                this.code = in.readString();
                this.titleName = in.readString();
                this.goodsType = in.readString();
                this.carSpecName = in.readString();
                this.weight = in.readString();
                this.weightUnit = in.readString();
                this.volume = in.readString();
                this.volumeUnit = in.readString();
                this.amt = in.readString();
                this.outProvince = in.readString();
                this.outCity = in.readString();
                this.destProvince = in.readString();
                this.destCity = in.readString();
                this.outTime = in.readString();
                this.endTime = in.readString();
                this.status = in.readString();
                this.statusName = in.readString();
                // Any nonzero byte reads as true, so the 1/0 written above round-trips exactly.
                this.companyCertificateStatus = in.readByte() != 0;
                this.personalCertificateStatus = in.readByte() != 0;
            }

            /**
             * Android looks up this public static field named CREATOR to rebuild entries, for
             * instance when one is read back from an Intent extra or a Bundle.
             */
            public static final Creator<CarNeedBean> CREATOR = new Creator<CarNeedBean>() {
                @Override
                public CarNeedBean createFromParcel(Parcel source) {
                    return new CarNeedBean(source);
                }

                @Override
                public CarNeedBean[] newArray(int size) {
                    return new CarNeedBean[size];
                }
            };
        }

        /**
         * Entry of the carRental list and the only entry type here that nests lists; its Parcel
         * record is 20 strings, two typed lists, then two boolean bytes.
         */
        public static class CarRentalBean implements Parcelable {
            private String id;
            private String code;
            private String type;
            /**
             * title and titleName are stored and parceled separately; nothing here derives one
             * from the other.
             */
            private String title;
            private String titleName;
            private String company;
            /**
             * carCode, carSpec and carWeight appear both here and on each CarInfoBean in carInfo;
             * the two copies are separate fields, and nothing here keeps them in step.
             */
            private String carCode;
            private String carSpec;
            private String carWeight;
            private String weight;
            private String volume;
            /**
             * minWeight and minVolume sit beside weight and volume as separate strings; no
             * comparison between them is made here.
             */
            private String minWeight;
            private String minVolume;
            private String price;
            /**
             * This level holds no origin province or city; source cities appear only inside the
             * routes entries.
             */
            private String destProvince;
            private String destCity;
            private String outTime;
            private String destTime;
            private String remark;
            private String statusName;
            /**
             * Null and empty stay distinct for both nested lists: a null list is written as a
             * marker and comes back null, while an empty one comes back as an empty list.
             */
            private List<CarInfoBean> carInfo;
            private List<RoutesBean> routes;
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            public CarRentalBean() {
            }

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getCompany() {
                return company;
            }

            public String getCarCode() {
                return carCode;
            }

            public String getCarSpec() {
                return carSpec;
            }

            public String getCarWeight() {
                return carWeight;
            }

            public String getWeight() {
                return weight;
            }

            public String getVolume() {
                return volume;
            }

            public String getMinWeight() {
                return minWeight;
            }

            public String getMinVolume() {
                return minVolume;
            }

            public String getPrice() {
                return price;
            }

            public String getDestProvince() {
                return destProvince;
            }

            public String getDestCity() {
                return destCity;
            }

            public String getOutTime() {
                return outTime;
            }

            public String getDestTime() {
                return destTime;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatusName() {
                return statusName;
            }

            /**
             * Returns the stored list itself; its CarInfoBean elements are Parcelable, so the
             * whole list travels with this entry.
             */
            public List<CarInfoBean> getCarInfo() {
                return carInfo;
            }

            public List<RoutesBean> getRoutes() {
                return routes;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.code);
                dest.writeString(this.type);
                dest.writeString(this.title);
                dest.writeString(this.titleName);
                dest.writeString(this.company);
                dest.writeString(this.carCode);
                dest.writeString(this.carSpec);
                dest.writeString(this.carWeight);
                dest.writeString(this.weight);
                dest.writeString(this.volume);
                dest.writeString(this.minWeight);
                dest.writeString(this.minVolume);
                dest.writeString(this.price);
                dest.writeString(this.destProvince);
                dest.writeString(this.destCity);
                dest.writeString(this.outTime);
                dest.writeString(this.destTime);
                dest.writeString(this.remark);
                dest.writeString(this.statusName);
                // writeTypedList writes the element count and then each element's own
                // writeToParcel output, without class names, so the reader must supply the element
                // type through its CREATOR. For example, a list of two CarInfoBeans is written as
                // a count of 2 and each bean's three strings.
                dest.writeTypedList(this.carInfo);
                dest.writeTypedList(this.routes);
                // The boolean bytes follow the lists, so the reader must consume both lists fully
                // before it reaches them; if the list encodings disagreed, both flags would be
                // read from the wrong bytes.
                dest.writeByte(this.companyCertificateStatus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.personalCertificateStatus ? (byte) 1 : (byte) 0);
            }

            protected CarRentalBean(Parcel in) {
                this.id = in.readString();
                this.code = in.readString();
                this.type = in.readString();
                this.title = in.readString();
                this.titleName = in.readString();
                this.company = in.readString();
                this.carCode = in.readString();
                this.carSpec = in.readString();
                this.carWeight = in.readString();
                this.weight = in.readString();
                this.volume = in.readString();
                this.minWeight = in.readString();
                this.minVolume = in.readString();
                this.price = in.readString();
                this.destProvince = in.readString();
                this.destCity = in.readString();
                this.outTime = in.readString();
                this.destTime = in.readString();
                this.remark = in.readString();
                this.statusName = in.readString();
                // createTypedArrayList reads the count written by writeTypedList and calls
                // CarInfoBean.CREATOR once per element; the -1 count written for a null list
                // yields null.
                this.carInfo = in.createTypedArrayList(CarInfoBean.CREATOR);
                // Must come after carInfo to match the write order; swapping the two would decode
                // route strings as car info.
                this.routes = in.createTypedArrayList(RoutesBean.CREATOR);
                this.companyCertificateStatus = in.readByte() != 0;
                this.personalCertificateStatus = in.readByte() != 0;
            }

            public static final Creator<CarRentalBean> CREATOR = new Creator<CarRentalBean>() {
                @Override
                public CarRentalBean createFromParcel(Parcel source) {
                    return new CarRentalBean(source);
                }

                @Override
                public CarRentalBean[] newArray(int size) {
                    return new CarRentalBean[size];
                }
            };

            /**
             * One vehicle of a rental entry; three strings make up its whole Parcel record, so it
             * can only be read where the reader expects exactly that layout.
             */
            public static class CarInfoBean implements Parcelable {
                private String carCode;
                private String carSpec;
                private String carWeight;

                public CarInfoBean() {
                }

                public String getCarCode() {
                    return carCode;
                }

                public String getCarSpec() {
                    return carSpec;
                }

                public String getCarWeight() {
                    return carWeight;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes no length or type marker of its own; the surrounding typed-list write
                 * supplies the element count.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.carCode);
                    dest.writeString(this.carSpec);
                    dest.writeString(this.carWeight);
                }

                protected CarInfoBean(Parcel in) {
                    this.carCode = in.readString();
                    this.carSpec = in.readString();
                    this.carWeight = in.readString();
                }

                public static final Creator<CarInfoBean> CREATOR = new Creator<CarInfoBean>() {
                    @Override
                    public CarInfoBean createFromParcel(Parcel source) {
                        return new CarInfoBean(source);
                    }

                    @Override
                    public CarInfoBean[] newArray(int size) {
                        return new CarInfoBean[size];
                    }
                };
            }

            /**
             * A source and destination city pair of a rental entry; only cities are held, with no
             * provinces.
             */
            public static class RoutesBean implements Parcelable {
                private String srcCity;
                private String destCity;

                public RoutesBean() {
                }

                public String getSrcCity() {
                    return srcCity;
                }

                public String getDestCity() {
                    return destCity;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.srcCity);
                    dest.writeString(this.destCity);
                }

                /**
                 * Reads srcCity before destCity, the same order writeToParcel uses; swapping them
                 * would silently reverse each route.
                 */
                protected RoutesBean(Parcel in) {
                    this.srcCity = in.readString();
                    this.destCity = in.readString();
                }

                public static final Creator<RoutesBean> CREATOR = new Creator<RoutesBean>() {
                    @Override
                    public RoutesBean createFromParcel(Parcel source) {
                        return new RoutesBean(source);
                    }

                    @Override
                    public RoutesBean[] newArray(int size) {
                        return new RoutesBean[size];
                    }
                };
            }
        }

        /**
         * Entry of the mechanic list. It has no Parcelable support, and its only constructor is
         * the implicit public one.
         */
        public static class MechanicBean {
            /**
             * Keyed by certificateId; this type has no id field, unlike the other entry types.
             */
            private String certificateId;
            private String code;
            private String name;
            private String mechanicName;
            private String picture;
            private String content;
            /**
             * The grades number is a String, so it is kept and returned exactly as stored, with no
             * counting or parsing here.
             */
            private String gradesNum;
            private String statusName;
            /**
             * Labels are bare strings in the order stored; the list may be null when never
             * assigned.
             */
            private List<String> mechanicLabels;
            /**
             * company and persoanl default to false. Their accessors are isCompany and isPersoanl,
             * not the isCompanyCertificateStatus and isPersonalCertificateStatus pair of the other
             * entry types, so display code shared across types needs a separate branch for this
             * one.
             */
            private boolean company;
            private boolean persoanl;

            public String getCertificateId() {
                return certificateId;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getMechanicName() {
                return mechanicName;
            }

            public String getPicture() {
                return picture;
            }

            public String getContent() {
                return content;
            }

            public String getGradesNum() {
                return gradesNum;
            }

            public String getStatusName() {
                return statusName;
            }

            public List<String> getMechanicLabels() {
                return mechanicLabels;
            }

            public boolean isCompany() {
                return company;
            }

            public boolean isPersoanl() {
                return persoanl;
            }
        }

        /**
         * Entry of the wharehouseInfo list; its Parcel record is 12 strings followed by two
         * boolean bytes.
         */
        public static class WharehouseInfoBean implements Parcelable {
            private String id;
            private String code;
            private String title;
            private String province;
            private String city;
            private String area;
            /**
             * address and addressName are separate strings and both are parceled; nothing here
             * builds one from the other or from province, city and area.
             */
            private String address;
            private String addressName;
            /**
             * Space and price are text, so units and decimals are whatever the stored string
             * holds.
             */
            private String space;
            private String specName;
            private String price;
            private String statusName;
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            public WharehouseInfoBean() {
            }

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getSpace() {
                return space;
            }

            public String getSpecName() {
                return specName;
            }

            public String getPrice() {
                return price;
            }

            public String getStatusName() {
                return statusName;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes in declaration order; keep it aligned with the Parcel constructor below,
             * string for string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.code);
                dest.writeString(this.title);
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.area);
                dest.writeString(this.address);
                dest.writeString(this.addressName);
                dest.writeString(this.space);
                dest.writeString(this.specName);
                dest.writeString(this.price);
                dest.writeString(this.statusName);
                dest.writeByte(this.companyCertificateStatus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.personalCertificateStatus ? (byte) 1 : (byte) 0);
            }

            /**
             * Expects exactly the 12 strings and 2 bytes written above. A WharehouseNeedBean
             * record has the same size and the same first six fields, so reading one here would
             * not fail; it would misplace fields from the seventh string onward.
             */
            protected WharehouseInfoBean(Parcel in) {
                this.id = in.readString();
                this.code = in.readString();
                this.title = in.readString();
                this.province = in.readString();
                this.city = in.readString();
                this.area = in.readString();
                this.address = in.readString();
                this.addressName = in.readString();
                this.space = in.readString();
                this.specName = in.readString();
                this.price = in.readString();
                this.statusName = in.readString();
                this.companyCertificateStatus = in.readByte() != 0;
                this.personalCertificateStatus = in.readByte() != 0;
            }

            /**
             * Parcel uses this when reading a single entry or a typed list of them; it must stay
             * public, static, final and named CREATOR.
             */
            public static final Creator<WharehouseInfoBean> CREATOR = new Creator<WharehouseInfoBean>() {
                @Override
                public WharehouseInfoBean createFromParcel(Parcel source) {
                    return new WharehouseInfoBean(source);
                }

                @Override
                public WharehouseInfoBean[] newArray(int size) {
                    return new WharehouseInfoBean[size];
                }
            };
        }

        /**
         * Entry of the wharehouseNeed list; it shares its first six fields, its statusName slot
         * and its overall size of 12 strings plus two bytes with WharehouseInfoBean, but fields
         * seven to eleven differ.
         */
        public static class WharehouseNeedBean implements Parcelable {
            private String id;
            private String code;
            private String title;
            private String province;
            private String city;
            private String area;
            private String space;
            private String specName;
            /**
             * duration and needDate are plain strings; no time arithmetic or date parsing is done
             * here.
             */
            private String duration;
            private String goodsType;
            private String needDate;
            private String statusName;
            private boolean companyCertificateStatus;
            private boolean personalCertificateStatus;

            public WharehouseNeedBean() {
            }

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getSpace() {
                return space;
            }

            public String getSpecName() {
                return specName;
            }

            public String getDuration() {
                return duration;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getNeedDate() {
                return needDate;
            }

            public String getStatusName() {
                return statusName;
            }

            public boolean isCompanyCertificateStatus() {
                return companyCertificateStatus;
            }

            public boolean isPersonalCertificateStatus() {
                return personalCertificateStatus;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.code);
                dest.writeString(this.title);
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.area);
                dest.writeString(this.space);
                dest.writeString(this.specName);
                dest.writeString(this.duration);
                dest.writeString(this.goodsType);
                dest.writeString(this.needDate);
                dest.writeString(this.statusName);
                dest.writeByte(this.companyCertificateStatus ? (byte) 1 : (byte) 0);
                dest.writeByte(this.personalCertificateStatus ? (byte) 1 : (byte) 0);
            }

            /**
             * Reads the record writeToParcel produced, with the booleans last; both flags come out
             * false when their bytes are 0.
             */
            protected WharehouseNeedBean(Parcel in) {
                this.id = in.readString();
                this.code = in.readString();
                this.title = in.readString();
                this.province = in.readString();
                this.city = in.readString();
                this.area = in.readString();
                this.space = in.readString();
                this.specName = in.readString();
                this.duration = in.readString();
                this.goodsType = in.readString();
                this.needDate = in.readString();
                this.statusName = in.readString();
                this.companyCertificateStatus = in.readByte() != 0;
                this.personalCertificateStatus = in.readByte() != 0;
            }

            /**
             * Lets Parcel rebuild entries; newArray only sizes an array of nulls.
             */
            public static final Creator<WharehouseNeedBean> CREATOR = new Creator<WharehouseNeedBean>() {
                @Override
                public WharehouseNeedBean createFromParcel(Parcel source) {
                    return new WharehouseNeedBean(source);
                }

                @Override
                public WharehouseNeedBean[] newArray(int size) {
                    return new WharehouseNeedBean[size];
                }
            };
        }
    }
}
