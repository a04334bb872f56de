package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: holds the request settings (the
 * stand-in LocationClient has no positioning engine to apply them to).
 */
public class LocationClientOption {

	/**
	 * Only Hight_Accuracy exists in this stub; the Baidu SDK's LocationMode also offers
	 * Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean needAddress;
	boolean openGps;
	boolean locationNotify;
	boolean needLocationDescribe;
	boolean needLocationPoiList;
	boolean ignoreKillProcess;
	boolean ignoreCacheException;
	boolean enableSimulateGps;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
		this.needLocationDescribe = needLocationDescribe;
	}

	public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
		this.needLocationPoiList = needLocationPoiList;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
		this.enableSimulateGps = enableSimulateGps;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
