/*
 * Exercises the settings API once, end to end: it stores an integer, a string with quotes, a
 * JAXB-annotated object, a list and a per-user value through one provider, reads each back and
 * prints it, then lists the root's child namespaces. All values go through that one provider, so
 * the reads only see what this same run wrote.
 */
package com.dratetro.central.settings.example;

import com.dratetro.central.settings.api.Settings;
import com.dratetro.central.settings.service.SettingServiceProviderImpl;
import com.dratetro.central.user.api.User;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Saves a few values in the root, in a child namespace and for a user, reads them back and prints
 * them.
 */
public class SettingsExample {

    /**
     * A JAXB-annotated value, stored as JSON.
     */
    @XmlRootElement
    public static class Server {
        public String host;
        public int port;
    }

    public static void main(String[] args) {
        SettingServiceProviderImpl provider = new SettingServiceProviderImpl();
        Settings root = provider.getSystemSettings();
        root.save("timeout", 30);
        root.save("greeting", "Say \"hello\"");
        Settings mail = root.namespace("mail");
        Server server = new Server();
        server.host = "localhost";
        server.port = 2525;
        mail.save("server", server);
        mail.saveList("recipients", Arrays.asList("ann@example.org", "bob@example.org"));
        // User has a single abstract method, so a lambda returning "ann" is enough to pass to
        // getUserSettings.
        User ann = () -> "ann";
        provider.getUserSettings(ann).save("theme", "dark");

        System.out.println("timeout = " + root.retrieve("timeout", Integer.class));
        System.out.println("greeting = " + root.retrieveString("greeting"));
        Server read = mail.retrieve("server", Server.class);
        System.out.println("mail.server = " + read.host + ":" + read.port);
        System.out.println("mail.recipients = " + mail.retrieveList("recipients", String.class));
        System.out.println("mail as stored = " + mail.retrieveAll());
        System.out.println("user ann: theme = " + provider.getUserSettings(ann).retrieveString("theme"));
        // Iterating a Settings yields its child namespaces; "mail" exists here because a value was
        // saved into it above.
        for (Settings child: root) {
            System.out.println("child namespace: " + child.getNamespaceName() + " " + child.keySet());
        }
    }
}
