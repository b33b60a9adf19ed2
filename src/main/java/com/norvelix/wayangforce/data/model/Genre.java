/*
 * Write-only holder of a genre's id and name.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A genre of books.
 */
public class Genre {
	private Long id;
	private String genreName;

	public void setId(Long id) { this.id = id; }
	public void setGenreName(String genreName) { this.genreName = genreName; }
}
