package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix with its address parts
 * (null when unknown).
 */
public class BDLocation {

	private final String country;
	private final String province;
	private final String city;
	private final String district;
	private final String street;

	public BDLocation() {
		this(null, null, null, null, null);
	}

	public BDLocation(String country, String province, String city, String district, String street) {
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}

	/** The full address built from the known parts, or null when none is known. */
	public String getAddrStr() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[]{country, province, city, district, street}) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
