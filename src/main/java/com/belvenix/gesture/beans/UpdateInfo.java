package com.belvenix.gesture.beans;

// The app update offered by the server: version code, version name, notes, APK URL and
// whether the update is forced ("1").
public class UpdateInfo {
	private String version;
	private String versionDetail;
	private String description;
	private String apkurl;
	private String enforce;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionDetail() {
		return versionDetail;
	}

	public String getVersion_detail() {
		return versionDetail;
	}

	public void setVersionDetail(String versionDetail) {
		this.versionDetail = versionDetail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public String getEnforce() {
		return enforce;
	}

	public void setEnforce(String enforce) {
		this.enforce = enforce;
	}
}
