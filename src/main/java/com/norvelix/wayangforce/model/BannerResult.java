package com.norvelix.wayangforce.model;

/**
 * A store banner: its image file (link), the page or search it leads to (keyword, desc).
 */
public class BannerResult {
	/**
	 * These are the keys under which the banner JSON carries each field.
	 */
	public static final String JSON_ID = "id";
	public static final String JSON_LINK = "link";
	public static final String JSON_KEYWORD = "keyword";
	public static final String JSON_DESC = "desc";

	private String id;
	private String link;
	private String keyword;
	private String desc;

	/**
	 * Every field starts null until its setter is called.
	 */
	public BannerResult() {}

	public void setId(String id) { this.id = id; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
}
