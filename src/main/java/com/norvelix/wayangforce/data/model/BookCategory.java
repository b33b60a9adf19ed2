/*
 * Write-only holder of a category's id, name and parent id. Each boxed Long id stays null until
 * its setter runs.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A book category under its parent category.
 */
public class BookCategory {
	private Long bookCategoryId, bookCategoryParentId;
	private String bookCategoryName;

	public void setBookCategoryId(Long bookCategoryId) { this.bookCategoryId = bookCategoryId; }
	public void setBookCategoryName(String bookCategoryName) { this.bookCategoryName = bookCategoryName; }
	public void setBookCategoryParentId(Long bookCategoryParentId) { this.bookCategoryParentId = bookCategoryParentId; }
}
