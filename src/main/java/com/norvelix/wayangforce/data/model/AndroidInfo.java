/*
 * Write-only holder for the newest release's package name, version code, version name and download
 * link. It has setters but no getters.
 */
package com.norvelix.wayangforce.data.model;

/**
 * The newest app release that the server offers.
 */
public class AndroidInfo {
	private String appPackageName, versionName, apkLink;
	private int versionCode;

	public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public void setApkLink(String apkLink) { this.apkLink = apkLink; }
}
