/*
 * Pairs a name with an int size, each with a getter and setter.
 */
package com.obrevio.data;

public class NameCount {
	int size;
	String name;

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setName(String name) {
		this.name = name;
	}
}
