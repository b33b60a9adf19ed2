/*
 * Write-only holder of one book comment: its id, the commenter's id and name, the book id, the
 * comment text and its date kept as a string.
 */
package com.norvelix.wayangforce.data.model;

/**
 * A user's comment on a book.
 */
public class BookComment {
	private Long bookCommentId, userId, bookId;
	private String commentDate, userComment, username;

	public void setBookCommentId(Long bookCommentId) { this.bookCommentId = bookCommentId; }
	public void setCommentDate(String commentDate) { this.commentDate = commentDate; }
	public void setUserComment(String userComment) { this.userComment = userComment; }
	public void setUserId(Long userId) { this.userId = userId; }
	public void setUsername(String username) { this.username = username; }
	public void setBookId(Long bookId) { this.bookId = bookId; }
}
