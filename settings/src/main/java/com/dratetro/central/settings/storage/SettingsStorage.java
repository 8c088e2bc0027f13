/*
 * Defines the storage contract the settings manager delegates to: values are JSON strings kept
 * under keys inside the namespace of the passed settings instance, and whole namespaces can be
 * listed, read, written or removed as a unit.
 */
package com.dratetro.central.settings.storage;

import com.dratetro.central.settings.api.BackingStoreException;
import com.dratetro.central.settings.system.SystemSettingsImpl;

import java.util.Map;
import java.util.Set;

public interface SettingsStorage {

    public String get(SystemSettingsImpl settings, String key);

    public void save(SystemSettingsImpl settings, String key, String json);

    public void remove(SystemSettingsImpl settings, String key);

    public void remove(SystemSettingsImpl settings);

    public Set<String> getSubNamespaces(SystemSettingsImpl settings);

    public Set<String> getKeySet(SystemSettingsImpl settings);

    public Map<String, String> getAll(SystemSettingsImpl settings) throws BackingStoreException;

    public void saveAll(SystemSettingsImpl settings, Map<String, String> map);
}
