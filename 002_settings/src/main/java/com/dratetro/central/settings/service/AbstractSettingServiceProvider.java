package com.dratetro.central.settings.service;

import com.dratetro.central.settings.api.Settings;
import com.dratetro.central.settings.api.SettingsService;
import com.dratetro.central.settings.system.SettingsManager;
import com.dratetro.central.user.api.User;

/**
 * Settings lookups delegate to the manager that subclasses supply; per-user settings are not
 * served here.
 */
public abstract class AbstractSettingServiceProvider implements SettingsService {

    @Override
    public Settings getSystemSettings() {
        return getSettingsManager().getSystemSettingsInstance();
    }

    @Override
    public Settings getUserSettings(User user) {
        throw new RuntimeException("Not implemented yet");
    }

    public abstract SettingsManager getSettingsManager();
}
