/*
 * Reads go through values(), which falls back to an empty map and so never adds a namespace.
 * Writes go through createdValues(), which first adds every parent namespace. Because of that,
 * each stored namespace's ancestors are also keys of the map, which getSubNamespaces relies on to
 * find children one level at a time. Removing a namespace drops the matching names by prefix.
 */
package com.dratetro.central.settings.storage;

import com.dratetro.central.settings.system.SystemSettingsImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keeps the stored strings in memory, by namespace ("" is the root) and then by key, for the
 * life of this object.
 */
public class SettingsStorageImpl extends AbstractSettingsStorage {

    /**
     * Sorted by full name; a parent that was created only as a step on the path holds an empty
     * map.
     */
    private final Map<String, Map<String, String>> namespaces = new TreeMap<>();

    @Override
    public String get(SystemSettingsImpl settings, String key) {
        return values(settings).get(key);
    }

    @Override
    public void save(SystemSettingsImpl settings, String key, String json) {
        createdValues(settings).put(key, json);
    }

    @Override
    public void remove(SystemSettingsImpl settings, String key) {
        // Removing the last key leaves the namespace's now empty map in place, so the namespace is
        // still listed as a child of its parent.
        values(settings).remove(key);
    }

    /**
     * Removes the namespace with its keys and every namespace below it.
     */
    @Override
    public void remove(SystemSettingsImpl settings) {
        String name = settings.getNamespaceName();
        // An empty name is the root, so every namespace goes; otherwise the separator is appended
        // before the prefix test, so removing "a" drops "a" + separator + "b" but keeps a sibling
        // named "ab".
        namespaces.keySet().removeIf(namespace -> name.isEmpty() || namespace.equals(name)
                || namespace.startsWith(name + SystemSettingsImpl.NAMESPACE_SEPARATOR));
    }

    /**
     * Returns the full names of the direct children only.
     */
    @Override
    public Set<String> getSubNamespaces(SystemSettingsImpl settings) {
        String name = settings.getNamespaceName();
        String prefix = name.isEmpty() ? "" : name + SystemSettingsImpl.NAMESPACE_SEPARATOR;
        Set<String> children = new TreeSet<>();
        for (String namespace: namespaces.keySet()) {
            // The length test skips the root's own "" entry when listing the root's children; for
            // "a", a name such as "a" + separator + "b" + separator + "c" is skipped because its
            // remainder still contains the separator.
            if (namespace.length() > prefix.length() && namespace.startsWith(prefix)
                    && !namespace.substring(prefix.length()).contains(SystemSettingsImpl.NAMESPACE_SEPARATOR)) {
                children.add(namespace);
            }
        }
        return children;
    }

    @Override
    public Set<String> getKeySet(SystemSettingsImpl settings) {
        return new TreeSet<>(values(settings).keySet());
    }

    @Override
    public Map<String, String> getAll(SystemSettingsImpl settings) {
        return new HashMap<>(values(settings));
    }

    @Override
    public void saveAll(SystemSettingsImpl settings, Map<String, String> map) {
        createdValues(settings).putAll(map);
    }

    private Map<String, String> values(SystemSettingsImpl settings) {
        return namespaces.getOrDefault(settings.getNamespaceName(), Collections.emptyMap());
    }

    /**
     * Creates the namespace and its parents, so that iterating each parent yields the next.
     */
    private Map<String, String> createdValues(SystemSettingsImpl settings) {
        for (String parent: getParentNamespacesNames(settings)) {
            namespaces.putIfAbsent(parent, new TreeMap<>());
        }
        return namespaces.computeIfAbsent(settings.getNamespaceName(), name -> new TreeMap<>());
    }
}
