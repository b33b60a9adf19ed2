/*
 * Immutable, Serializable four-part version number (major, minor, build, bugfix) with a getter and
 * a toString entry for each part. It offers no comparison. The constructor accepts the boxed
 * Integers unchecked, so any part may be null.
 */
package com.norvelix.wayangforce.model;

import java.io.Serializable;

public class AppVersion implements Serializable {

	/**
	 * Kept fixed so instances serialized earlier stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 2997305975657678439L;
	
	private final Integer majorVersion;
	private final Integer minorVersion;
	private final Integer buildVersion;
	private final Integer bugfixVersion;
	
	public AppVersion(Integer majorVersion, Integer minorVersion,
			Integer buildVersion, Integer bugfixVersion) {
		super();
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.buildVersion = buildVersion;
		this.bugfixVersion = bugfixVersion;
	}

	public Integer getMajorVersion() {
		return majorVersion;
	}

	public Integer getMinorVersion() {
		return minorVersion;
	}

	public Integer getBuildVersion() {
		return buildVersion;
	}

	public Integer getBugfixVersion() {
		return bugfixVersion;
	}

	@Override
	public String toString() {
		return "AppVersion [majorVersion=" + majorVersion + ", minorVersion="
				+ minorVersion + ", buildVersion=" + buildVersion
				+ ", bugfixVersion=" + bugfixVersion + "]";
	}
}
