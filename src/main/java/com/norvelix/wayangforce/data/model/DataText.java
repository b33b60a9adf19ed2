/*
 * Holds one datatext row: id, data type, data id, text and last update. dataId starts at 0L, so
 * getDataId returns 0 rather than null until it is set. The id and lastUpdate have no setter.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A row of the datatext table (see business.DataTextBusiness), found by its data type.
 */
public class DataText {
	private long id;
	private String dataType;
	private Long dataId = 0L;
	private String dataText;
	private String lastUpdate = "";

	public DataText() {
	}

	public long getId() { return id; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	public Long getDataId() { return dataId; }
	public void setDataId(long dataId) { this.dataId = dataId; }
	public String getDataText() { return dataText; }
	public void setDataText(String dataText) { this.dataText = dataText; }
	public String getLastUpdate() { return lastUpdate; }
}
