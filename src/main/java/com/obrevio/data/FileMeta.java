/*
 * Plain holder for a file or folder entry: title, path, parent, size, extension, author and
 * read-only and folder flags, each with a getter and setter. title and folder are private, while
 * the other fields are package-private, so classes in com.obrevio.data can also set those
 * directly.
 */
package com.obrevio.data;

public class FileMeta {
	private String title;
	String path;
	String parent;
	long size;
	String extension;
	String author;
	boolean readOnly;
	private boolean folder;

	public String getTitle() {
		return title;
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public String getParent() {
		return parent;
	}

	public String getAuthor() {
		return author;
	}

	public String getExtension() {
		return extension;
	}

	public boolean getFolder() {
		return folder;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
