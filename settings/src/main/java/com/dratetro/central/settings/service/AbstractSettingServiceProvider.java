package com.dratetro.central.settings.service;

import com.dratetro.central.settings.api.Settings;
import com.dratetro.central.settings.api.SettingsService;
import com.dratetro.central.settings.system.SettingsManager;
import com.dratetro.central.user.api.User;

/**
 * Settings lookups delegate to the manager that subclasses supply; each user's settings are a
 * namespace named by the user's id below the users namespace.
 */
public abstract class AbstractSettingServiceProvider implements SettingsService {

    private static final String USERS_NAMESPACE = "users";

    @Override
    public Settings getSystemSettings() {
        return getSettingsManager().getSystemSettingsInstance();
    }

    @Override
    public Settings getUserSettings(User user) {
        return getSystemSettings().namespace(USERS_NAMESPACE).namespace(user.id());
    }

    public abstract SettingsManager getSettingsManager();
}
