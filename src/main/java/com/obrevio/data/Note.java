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
	// A saved text or date format: title is its text, content its id (for a date format the
	// format code "0" to "5") and timestamp when it was last used, which orders the list.
	public String getText() { return title; }
	public void setText(String text) { this.title = text; }
	public String getType() { return content; }
	public void setId(String id) { this.content = id; }
	public long getTime() { return timestamp; }
	public void setOrder(long order) { this.timestamp = order; }
}
