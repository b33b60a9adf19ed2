package com.norvelix.wayangforce.data.model;

/**
 * A category with the number of books in it.
 */
public class Category {
	private Long id;
	private String name;
	private Integer count;

	public void setId(Long id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	/**
	 * This can be null until setCount. Unboxing it into an int would then throw.
	 */
	public Integer getCount() { return count; }
	public void setCount(Integer count) { this.count = count; }
}
