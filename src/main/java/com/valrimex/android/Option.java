/*
 * Holds one named entry with a path and folder and parent flags, and orders entries by lower-cased
 * name, so sorting gives alphabetical order whatever the case.
 */
package com.valrimex.android;

class Option implements Comparable<Option> {
	private String name;
	private String path;
	private boolean folder;
	private boolean parent;

	public Option(String n, String p, boolean folder, boolean parent) {
		this.name = n;
		this.path = p;
		this.folder = folder;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	@Override
	public int compareTo(Option o) {
		// Only this entry's name is checked; a null name here throws IllegalArgumentException, and
		// the argument's name must also be non-null.
		if (name == null) {
			throw new IllegalArgumentException();
		}
		return this.name.toLowerCase().compareTo(o.getName().toLowerCase());
	}

	public boolean isFolder() {
		return folder;
	}

	public boolean isParent() {
		return parent;
	}

	@Override
	public String toString() {
		return name;
	}
}
