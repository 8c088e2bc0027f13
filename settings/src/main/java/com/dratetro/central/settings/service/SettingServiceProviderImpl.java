package com.dratetro.central.settings.service;

import com.dratetro.central.settings.system.SettingsManager;
import com.dratetro.central.settings.system.SettingsManagerImpl;

/**
 * The library's entry point: {@code new SettingServiceProviderImpl().getSystemSettings()}. Values
 * live in memory for the life of the provider.
 */
public class SettingServiceProviderImpl extends AbstractSettingServiceProvider {

    /**
     * Each provider has its own manager and storage, so two providers never see each other's
     * settings.
     */
    private final SettingsManager settingsManager = new SettingsManagerImpl();

    @Override
    public SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
