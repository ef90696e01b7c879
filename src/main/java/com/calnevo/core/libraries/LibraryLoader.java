/*
 * Collects Library instances into one list, whether they come from plugin files or are added
 * directly; Libraries.init reads that list through the shared instance.
 */
package com.calnevo.core.libraries;

import com.valvaria.plugin.LoaderException;
import com.valvaria.plugin.Plugin;
import com.valvaria.plugin.PluginLoader;

import java.io.File;
import java.util.ArrayList;

public final class LibraryLoader {

	private static final LibraryLoader	LIBRARY_LOADER	= new LibraryLoader();

	public static LibraryLoader getInstance() {
		return LIBRARY_LOADER;
	}

	private final ArrayList<Library>	list	= new ArrayList<>();
	private final PluginLoader			pluginLoader;

	public LibraryLoader() {
		pluginLoader = PluginLoader.getPluginLoader();
	}

	public ArrayList<Library> getLibraries() {
		return list;
	}

	public void addLibrary(Library library) {
		list.add(library);
	}

	public void clear() {
		list.clear();
	}

	public void loadStandartLibraries() {
		// The path is relative to the working directory. listFiles returns null when lib/ is
		// missing or is not a directory, and the list then stays unchanged.
		File[] files = new File("lib/").listFiles();
		if (files == null) {
			return;
		}
		for (File element : files) {
			if (element.getAbsolutePath().endsWith(".adm")) {
				try {
					Plugin plugin = pluginLoader.loadPlugin(element);
					// The plugin's main class is built through its no-argument constructor. A file
					// that fails to load or instantiate is skipped and the scan continues. Each
					// call adds new instances again, so clear empties the list first if a rescan
					// is wanted.
					addLibrary((Library) plugin.getMain().newInstance());
				} catch (LoaderException | InstantiationException | IllegalAccessException ex) {

				}
			}
		}
	}

}
