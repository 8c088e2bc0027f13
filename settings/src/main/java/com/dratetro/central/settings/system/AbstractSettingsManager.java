/*
 * Turns typed setting values into JSON text through JsonHelper and back, and delegates persistence
 * to the SettingsStorage that subclasses provide. SystemSettingsImpl passes itself as the caller
 * on every call, so the storage can resolve the namespace from it. Single values and lists take
 * separate paths because lists are stored as a JSON array, and keys are checked for blankness
 * before single or list reads and writes.
 */
package com.dratetro.central.settings.system;

import com.dratetro.central.settings.api.BackingStoreException;
import com.dratetro.central.settings.api.Settings;
import com.dratetro.central.settings.storage.SettingsStorage;
import com.dratetro.central.settings.system.utils.JsonHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSettingsManager implements SettingsManager {

    /**
     * Each call creates a new root instance with an empty namespace, bound to this manager.
     */
    public Settings getSystemSettingsInstance() {
        return new SystemSettingsImpl(this);
    }

    /**
     * Collection types are refused so that lists go through retrieveList; a null or blank stored
     * value decodes to null, and any storage, JSON, JAXB or number-parsing failure is rethrown as
     * BackingStoreException.
     */
    @Override
    public <T> T retrieve(SystemSettingsImpl caller, Class<T> type, String key) throws BackingStoreException{
        validateKey(key);
        validateType(type);
        if (ClassUtils.isAssignable(type, Collection.class)) {
            throw new BackingStoreException("Retrieving the collection is not supported. Please use the corresponding method: retrieveCollection");
        }
        try {
            String json = getSettingsStorage().get(caller, key);
            return JsonHelper.fromJSONToObject(json, type);
        } catch (Exception e) {
            throw new BackingStoreException(e);
        }
    }

    /**
     * Element type drives decoding of each array entry; failures are wrapped the same way as in
     * retrieve.
     */
    @Override
    public <T> List<T> retrieveList(SystemSettingsImpl caller, Class<T> elementType, String key) {
        validateKey(key);
        validateType(elementType);
        try {
            String json = getSettingsStorage().get(caller, key);
            return JsonHelper.fromJSONToList(json, elementType);
        } catch (Exception e) {
            throw new BackingStoreException(e);
        }
    }

    @Override
    public Map<String, String> retrieveAll(SystemSettingsImpl caller) {
        Map<String, String> all = getSettingsStorage().getAll(caller);
        Map<String, String> allProcessed = new HashMap<>();
        // A null result from storage gives an empty map rather than null.
        if (all == null) {
            return new HashMap<>();
        }
        for (String key: all.keySet()) {
            // Every value is decoded as a String, meaning ECMAScript-unescaped text, so a stored
            // Integer "42" comes back as "42" and types are not restored.
            allProcessed.put(key, JsonHelper.primitiveWrapperFromString(all.get(key), String.class));
        }
        return allProcessed;
    }

    @Override
    public void save(SystemSettingsImpl caller, String key, Object value) throws BackingStoreException {
        validateKey(key);
        // A null value returns without touching storage, so any existing value under the key
        // stays; remove must be used to delete it.
        if (value == null) {
            return;
        }
        if (ClassUtils.isAssignable(value.getClass(), Collection.class)) {
            throw new BackingStoreException("Retrieving the collection is not supported. Please use the corresponding method: saveCollection");
        }
        try {
            String json = JsonHelper.fromObjectToJSON(value);
            getSettingsStorage().save(caller, key, json);
        } catch (JAXBException e) {
            throw new BackingStoreException(e);
        }
    }

    @Override
    public void saveList(SystemSettingsImpl caller, String key, List collection) {
        validateKey(key);
        try {
            // The list becomes one JSON array string saved under the single key.
            String json = JsonHelper.fromListToJSON(collection);
            getSettingsStorage().save(caller, key, json);
        } catch (JAXBException e) {
            throw new BackingStoreException(e);
        }
    }

    @Override
    public void saveAll(SystemSettingsImpl caller, Map<String, ?> settings) {
        try {
            Map<String, String> map = new HashMap<>();
            // Each value is serialized separately and the whole map is handed to storage in one
            // call; a null value becomes a null string in that map.
            for (String key: settings.keySet()) {
                map.put(key, JsonHelper.fromObjectToJSON(settings.get(key)));
            }
            getSettingsStorage().saveAll(caller, map);
        } catch (JAXBException e) {
            throw new BackingStoreException(e);
        }
    }

    @Override
    public void remove(SystemSettingsImpl caller, String key) {
        getSettingsStorage().remove(caller, key);
    }

    @Override
    public void remove(SystemSettingsImpl caller) throws BackingStoreException {
        getSettingsStorage().remove(caller);
    }

    @Override
    public Iterator<Settings> getIterator(SystemSettingsImpl caller) {
        // A null result from storage yields an empty iterator.
        Set<String> subNamespaces = getSettingsStorage().getSubNamespaces(caller);
        if (subNamespaces == null) {
            return IteratorUtils.EMPTY_ITERATOR;
        }
        List<Settings> settings = new ArrayList<>();
        for (String namespace: subNamespaces) {
            // Each sub-namespace name returned by storage becomes a new settings instance that
            // shares this manager.
            settings.add(new SystemSettingsImpl(namespace, this));
        }
        return settings.iterator();
    }

    @Override
    public Set<String> keySet(SystemSettingsImpl caller) {
        return getSettingsStorage().getKeySet(caller);
    }

    /**
     * Called at the start of every storage operation, so subclasses may resolve the storage
     * lazily.
     */
    protected abstract SettingsStorage getSettingsStorage();

    /**
     * Blank covers null, empty and whitespace-only keys.
     */
    private void validateKey(String key) {
        if (StringUtils.isBlank(key)) {
            throw new BackingStoreException("Key can't be blank");
        }
    }

    private void validateType(Class type) {
        if (type == null) {
            throw new BackingStoreException("Type can't be null");
        }
    }
}
