/*
 * Static registry of libraries. init initializes each library the shared loader holds and indexes
 * it by name, so a later library with the same name replaces an earlier one. hasLibrary and
 * getLibrary need init to run first, because the map is null until then.
 */
package com.calnevo.core.libraries;

import java.util.HashMap;

public class Libraries {

	private static LibraryLoader		loader;
	private static HashMap<String, Library>	libraries;

	public static void init() {
		loader = LibraryLoader.getInstance();

		libraries = new HashMap<>();

		for (Library library : loader.getLibraries()) {
			library.init();
			libraries.put(library.getName(), library);
		}
	}

	public static boolean hasLibrary(String library) {
		return libraries.containsKey(library);
	}

	public static Library getLibrary(String library) {
		return libraries.get(library);
	}
}
