package com.dratetro.central.settings.system;

import com.dratetro.central.settings.api.BackingStoreException;
import com.dratetro.central.settings.api.Settings;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Operations take the calling settings object so storage can resolve its namespace.
 */
public interface SettingsManager {

    Settings getSystemSettingsInstance();
    /**
     * Retrieves an object of a requested type by a key.
     * @param caller - the settings instance requesting the value
     * @param key key
     * @param type class type
     * @return value
     */
    <T> T retrieve(SystemSettingsImpl caller, Class<T> type, String key) throws BackingStoreException;

    <T> List<T> retrieveList(SystemSettingsImpl caller, Class<T> elementType, String key);

    /**
     * A null value is a no-op in the abstract implementation; collection values must use saveList.
     */
    void save(SystemSettingsImpl caller, String key, Object value) throws BackingStoreException;

    /**
     * The list is stored as a JSON array whose String elements are kept unescaped and other
     * elements converted individually.
     */
    void saveList(SystemSettingsImpl caller, String key, List collection);

    /**
     * Removes a pair by a key
     */
    void remove(SystemSettingsImpl caller, String key);

    /**
     * Removes all the key-value pairs
     */
    void remove(SystemSettingsImpl caller) throws BackingStoreException;

    /**
     * The iterator iterates over sub namespaces
     */
    Iterator<Settings> getIterator(SystemSettingsImpl caller);

    /**
     * Returns all the keys in the certain namespace
     */
    Set<String> keySet(SystemSettingsImpl caller);

    /**
     * Values are returned as strings regardless of the type they were saved with.
     */
    Map<String, String> retrieveAll(SystemSettingsImpl caller);

    void saveAll(SystemSettingsImpl caller, Map<String, ?> settings);
}
