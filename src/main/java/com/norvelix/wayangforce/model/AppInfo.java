/*
 * Immutable, Serializable bundle of application settings: package and version names, an
 * AppVersion, two URLs, a bug-report address, a domain name and port, three numeric ids and a
 * storage path. Every field is final and is set only by the twelve-argument constructor, so
 * changing any value means building a new instance. toString lists every field and nests
 * AppVersion's own toString.
 */
package com.norvelix.wayangforce.model;

import java.io.Serializable;

public class AppInfo implements Serializable{

	/**
	 * Fixed stream id; changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7247442745539491133L;
	
	private final String packageName;
	private final String versionName;
	private final AppVersion appVersion;
	private final String apkUrl;
	private final String websiteUrl;
	private final String bugsEmailAddress;
	private final String domainName;
	/**
	 * The Integer fields are boxed and unchecked, so any may be null, and unboxing a null
	 * getDomainPort() result into an int throws NullPointerException.
	 */
	private final Integer domainPort;
	private final Integer notifyID;
	private final Integer storeID;
	private final Integer deviceID;
	private final String storagePath;
			
	/**
	 * Stores each argument as given without validation; the lowercase parameter appversion lands
	 * in the appVersion field.
	 */
	public AppInfo(String packageName, String versionName, AppVersion appversion, String apkUrl, String websiteUrl, String bugsEmailAddress, String domainName, Integer domainPort, Integer notifyID, Integer storeID, Integer deviceID, String storagePath) {
		super();
		this.packageName = packageName;
		this.versionName = versionName;
		this.appVersion = appversion;
		this.apkUrl = apkUrl;
		this.websiteUrl = websiteUrl;
		this.bugsEmailAddress = bugsEmailAddress;
		this.domainName = domainName;
		this.domainPort = domainPort;
		this.notifyID = notifyID;
		this.storeID = storeID;
		this.deviceID = deviceID;
		this.storagePath = storagePath;
	}	
	
	public String getPackageName() {
		return packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public String getWebsiteUrl() {
		return websiteUrl;
	}
	public String getBugsEmailAddress() {
		return bugsEmailAddress;
	} 
	public String getDomainName() {
		return domainName;
	}
	public Integer getDomainPort() {
		return domainPort;
	}
	public Integer getNotifyID() {
		return notifyID;
	}
	public Integer getStoreID() {
		return storeID;
	}
	public Integer getDeviceID() {
		return deviceID;
	}
	public String getStoragePath() {
		return storagePath;
	}
	public AppVersion getAppVersion() {
		return appVersion;
	}

	@Override
	public String toString() {
		return "AppInfo [packageName=" + packageName + ", versionName="
				+ versionName + ", appVersion=" + appVersion + ", apkUrl="
				+ apkUrl + ", websiteUrl=" + websiteUrl + ", bugsEmailAddress="
				+ bugsEmailAddress + ", domainName=" + domainName
				+ ", domainPort=" + domainPort + ", notifyID=" + notifyID
				+ ", storeID=" + storeID + ", deviceID=" + deviceID
				+ ", storagePath=" + storagePath + "]";
	}
}
