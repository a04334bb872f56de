/*
 * Builds a three-level tree out of nested lists. Each DataBean has an address and a list of
 * AddressListBeanX. Each AddressListBeanX has its own address and a list of AddressListBean
 * leaves, which hold only an address. Any addressList can be null when it was never assigned, so
 * walking the tree needs a null check at each level before iterating.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Region tree of the barns: province, city, area (goods/barn/barn-get-address).
 */
public class BarnAddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        private List<AddressListBeanX> addressList;

        public String getAddress() {
            return address;
        }

        public List<AddressListBeanX> getAddressList() {
            return addressList;
        }

        public static class AddressListBeanX {
            private String address;
            private List<AddressListBean> addressList;

            public String getAddress() {
                return address;
            }

            public List<AddressListBean> getAddressList() {
                return addressList;
            }

            public static class AddressListBean {
                private String address;

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
