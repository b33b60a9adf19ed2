package com.norvelix.wayangforce.data.model;

/**
 * A chapter of a novel and the page it starts on.
 */
public class NovelChapter {
	private String chapterName;
	private int chapterPage;

	public void setChapterName(String chapterName) { this.chapterName = chapterName; }
	public void setChapterPage(int chapterPage) { this.chapterPage = chapterPage; }
}
