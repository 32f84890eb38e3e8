/*
 * Holds a title, summary, priority and enabled flag; summary and priority have setters only, so
 * outside this class only title and enabled can be read back.
 */
package com.obrevio.data;

public class Preference {
	private String title;
	private String summary;
	private int priority;
	private boolean enabled;

	public String getTitle() {
		return title;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
