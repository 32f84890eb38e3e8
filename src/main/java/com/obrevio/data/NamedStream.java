/*
 * Pairs an InputStream with a name; it only keeps the reference and never reads or closes the
 * stream.
 */
package com.obrevio.data;

import java.io.InputStream;

public class NamedStream {
	InputStream stream;
	String name;

	public NamedStream(InputStream stream, String name) {
		this.stream = stream;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public InputStream getStream() {
		return stream;
	}
}
