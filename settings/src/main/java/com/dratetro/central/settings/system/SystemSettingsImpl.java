package com.dratetro.central.settings.system;

import com.dratetro.central.settings.api.BackingStoreException;
import com.dratetro.central.settings.api.Settings;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * A view of one namespace; all operations go through the manager, and an empty namespace string
 * means the root.
 */
public class SystemSettingsImpl implements Settings {

    public static final String NAMESPACE_SEPARATOR = ".";
    private String namespace;
    private SettingsManager settingsManager;

    public SystemSettingsImpl(SettingsManager settingsManager) {
        // The root namespace is the empty string, so child namespaces get no leading separator.
        this("", settingsManager);
    }

    public SystemSettingsImpl(String namespace, SettingsManager settingsManager) {
        this.namespace = namespace;
        this.settingsManager = settingsManager;
    }

    /**
     * Retrieves an object of a requested type by a key.
     * @param key key
     * @param type class type
     * @return value
     */
    public <T> T retrieve(String key, Class<T> type) throws BackingStoreException{
        return getSettingsManagerNullSafe().retrieve(this, type, key);
    }


    /**
     * Retrieves an object or returns default value if absent
     * @param key key
     * @param type class type
     * @param defaultValue the default value is returned if the attribute is absent
     * @return either retrieved or default value
     */
    public <T> T retrieve(String key, Class<T> type, T defaultValue) throws BackingStoreException {
        // The default is returned both when the key is absent and when the stored value is blank,
        // since both decode to null.
        T value = retrieve(key, type);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }


    /**
     * Retrieves an object of a requested type without key.
     * The key is the name of the type.
     * @param type class type
     * @return value
     */
    public <T> T retrieve(Class<T> type) throws BackingStoreException {
        if (type == null) {
            throw new BackingStoreException("Type can't be null");
        }
        // Pairs with save(Object), which stores under the runtime class name; saving a subclass
        // therefore uses a different key than retrieving by the declared type.
        return retrieve(type.getName(), type);
    }

    /**
     * Retrieves a string by a key
     * @param key key
     * @return value
     */
    public String retrieveString(String key) throws BackingStoreException {
        return retrieve(key, String.class);
    }

    /**
     * Retrieves a string by a key or a default value if the key is absent.
     * @param key key
     * @param defaultValue default value
     * @return value
     */
    public String retrieveString(String key, String defaultValue) throws BackingStoreException {
        // Blank stored strings decode to null and so also yield the default.
        String value = retrieveString(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Retrieves a list by a key
     * @param key key
     * @param type element type
     * @return list
     */
    public <T> List<T> retrieveList(String key, Class<T> type) {
        return getSettingsManagerNullSafe().retrieveList(this, type, key);
    }

    /**
     * Returns a Map. Mapping: key => value.
     * Types are not guaranteed. The values are always castable to String.class.
     * @return HashMap
     */
    public Map<String, String> retrieveAll() {
        return getSettingsManagerNullSafe().retrieveAll(this);
    }

    /**
     * Saves an object
     * @param key key
     * @param value any value (expected to be of primitive wrapper, String or xml-bindable JAXB-object)
     */
    public void save(String key, Object value) throws BackingStoreException {
        getSettingsManagerNullSafe().save(this, key, value);
    }



    /**
     * Saves an object. The key is the name of the object class
     * @param value any value (expected to be of primitive wrapper, String or any xml-bindable JAXB-object)
     */
    public void save(Object value) throws BackingStoreException {
        // The key cannot be derived from a null value, so this fails instead of silently doing
        // nothing like save(key, null).
        if (value == null) {
            throw new BackingStoreException("Can't construct the key from null object");
        }
        // The runtime class name is the key, e.g. an Integer is stored under "java.lang.Integer".
        save(value.getClass().getName(), value);
    }

    /**
     * Saves multiple pair key-value
     * @param map Map of <String, ?>
     */
    public void saveAll(Map<String, ?> map) throws BackingStoreException {
        getSettingsManagerNullSafe().saveAll(this, map);
    }

    /**
     * Saves a list
     * @param key key
     * @param list list
     */
    public void saveList(String key, List list) {
        getSettingsManagerNullSafe().saveList(this, key, list);
    }

    /**
     * Removes a pair by a key
     */
    public void remove(String key) throws BackingStoreException {
        getSettingsManagerNullSafe().remove(this, key);
    }

    /**
     * Removes a pair by a class type.
     */
    public void remove(Class type) throws BackingStoreException {
        // Uses the class name, matching the key save(Object) derives; a null type throws
        // NullPointerException here.
        remove(type.getName());
    }

    /**
     * Returns a namespace
     * @param key namespace key
     * @return Settings
     */
    public Settings namespace(String key) {
        String newNamespace;
        if (StringUtils.isBlank(key)) {
            throw new BackingStoreException("Key should not be null or empty");
        }
        // Child names join with the separator, e.g. namespace "a" and key "b" give "a.b"; from the
        // root, key "b" stays "b".
        if (StringUtils.isBlank(namespace)) {
            newNamespace = key;
        } else {
            newNamespace = namespace + NAMESPACE_SEPARATOR + key;
        }
        // The child shares this manager, so it fails the same way once the manager is gone.
        return new SystemSettingsImpl(newNamespace, getSettingsManagerNullSafe());
    }

    /**
     * Returns the namespace name
     * @return name of the namespace
     */
    @Override
    public String getNamespaceName() {
        return namespace;
    }

    /**
     * Removes all the settings in the namespace.
     */
    @Override
    public void remove() throws BackingStoreException {
        getSettingsManagerNullSafe().remove(this);
    }

    @Override
    public Iterator<Settings> iterator() {
        return getSettingsManagerNullSafe().getIterator(this);
    }

    @Override
    public Set<String> keySet() {
        return getSettingsManagerNullSafe().keySet(this);
    }

    /**
     * A null manager makes every operation throw instead of failing with a NullPointerException
     * deeper in.
     */
    private SettingsManager getSettingsManagerNullSafe() {
        if (settingsManager == null) {
            throw new BackingStoreException("Settings manager is no longer available. Most probably settings service component was disabled, or its bundle was uninstalled");
        }
        return settingsManager;
    }
}
