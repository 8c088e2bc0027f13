package com.dratetro.central.settings.system;

import com.dratetro.central.settings.storage.SettingsStorage;
import com.dratetro.central.settings.storage.SettingsStorageImpl;

/**
 * Manager over an in-memory storage that lives as long as this manager.
 */
public class SettingsManagerImpl extends AbstractSettingsManager {

    /**
     * Created with the manager and never replaced, so all views from this manager share one
     * in-memory store.
     */
    private final SettingsStorage settingsStorage = new SettingsStorageImpl();

    @Override
    protected SettingsStorage getSettingsStorage() {
        return settingsStorage;
    }
}
