/*
 * Offers storage implementations a helper that lists every ancestor namespace of a settings
 * instance, from the outermost to the instance's own namespace.
 */
package com.dratetro.central.settings.storage;

import com.dratetro.central.settings.system.SystemSettingsImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractSettingsStorage implements SettingsStorage{

    /**
     * Builds each prefix by joining segments in order, so "users.42.ui" yields ["users",
     * "users.42", "users.42.ui"]; an empty root namespace splits into no segments and yields an
     * empty list.
     */
    protected List<String> getParentNamespacesNames(SystemSettingsImpl settings) {
        List<String> parentNamespaces = new ArrayList<>();
        String accumulatedDomain = "";
        for (String domain: StringUtils.split(settings.getNamespaceName(), SystemSettingsImpl.NAMESPACE_SEPARATOR)) {
            if (StringUtils.isEmpty(accumulatedDomain)) {
                accumulatedDomain = domain;
            } else {
                accumulatedDomain += SystemSettingsImpl.NAMESPACE_SEPARATOR + domain;
            }
            parentNamespaces.add(accumulatedDomain);
        }
        return parentNamespaces;
    }
}
