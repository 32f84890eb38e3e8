package com.obrevio.data;

/**
 * timestamp has a setter only. Title and content start null.
 */
public class Note {
	private String title;
	private String content;
	private long timestamp;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
