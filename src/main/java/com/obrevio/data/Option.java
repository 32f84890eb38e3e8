/*
 * Holds a name, an enabled flag and a count, each read and written through a plain getter and
 * setter.
 */
package com.obrevio.data;

public class Option {
	String name;
	boolean enabled;
	int count;

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
