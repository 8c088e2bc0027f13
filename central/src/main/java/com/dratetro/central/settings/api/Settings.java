/*
 * Declares a store of values under String keys. Values can be read back as a requested type or as
 * a String, with or without a default, and can be saved or removed by key, by class or with no
 * argument. Most of these methods declare BackingStoreException. namespace returns another
 * Settings, and the interface is Iterable over Settings.
 */
package com.dratetro.central.settings.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Settings extends Iterable<Settings> {
	<T> T retrieve(String key, Class<T> as) throws BackingStoreException;

	<T> T retrieve(String key, Class<T> as, T defaultValue) throws BackingStoreException;

	<T> T retrieve(Class<T> as) throws BackingStoreException;

	String retrieveString(String key) throws BackingStoreException;

	String retrieveString(String key, String defaultValue) throws BackingStoreException;

	<T> List<T> retrieveList(String key, Class<T> as);

	Map<String, String> retrieveAll();

	void save(String key, Object value) throws BackingStoreException;

	void save(Object value) throws BackingStoreException;

	void saveAll(Map<String, ?> values) throws BackingStoreException;

	/**
	 * Takes a raw List, while retrieveList is given a Class for the element type.
	 */
	void saveList(String key, List items);

	void remove(String key) throws BackingStoreException;

	void remove(Class of) throws BackingStoreException;

	void remove() throws BackingStoreException;

	Settings namespace(String namespace);

	String getNamespaceName();

	Set<String> keySet();
}
