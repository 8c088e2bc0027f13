/*
 * Declares two ways to obtain a Settings: one with no argument and one for a given User.
 */
package com.dratetro.central.settings.api;

import com.dratetro.central.user.api.User;

public interface SettingsService {
	Settings getSystemSettings();

	Settings getUserSettings(User user);
}
