/*
 * JUnit 4 tests that drive an in-memory provider only through the Settings interface. They cover
 * round trips of scalars, JAXB objects and lists, bulk saving, removal of keys and whole
 * namespaces, child iteration, per-user separation, and which bad inputs raise
 * BackingStoreException. JUnit builds a new instance for each test method, so every test starts
 * with an empty provider and root from the two fields.
 */
package com.dratetro.central.settings.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dratetro.central.settings.api.BackingStoreException;
import com.dratetro.central.settings.api.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class SettingServiceProviderImplTest {

    private final SettingServiceProviderImpl provider = new SettingServiceProviderImpl();
    private final Settings root = provider.getSystemSettings();

    @XmlRootElement
    public static class Point {
        public String name;
        public int x;
    }

    private static Point point(String name, int x) {
        Point point = new Point();
        point.name = name;
        point.x = x;
        return point;
    }

    private static void assertPoint(String name, int x, Point point) {
        assertEquals(name, point.name);
        assertEquals(x, point.x);
    }

    @Test
    public void savesAndRetrievesByKey() {
        root.save("int", 42);
        root.save("bool", true);
        root.save("double", 1.5);
        root.save("char", 'c');
        // Quotes and a newline must come back unchanged from retrieveString.
        root.save("text", "He said \"hi\"\nand left");
        root.save("point", point("p \"1\"", 7));

        assertEquals(Integer.valueOf(42), root.retrieve("int", Integer.class));
        assertEquals(Boolean.TRUE, root.retrieve("bool", Boolean.class));
        assertEquals(Double.valueOf(1.5), root.retrieve("double", Double.class));
        assertEquals(Character.valueOf('c'), root.retrieve("char", Character.class));
        assertEquals("He said \"hi\"\nand left", root.retrieveString("text"));
        assertPoint("p \"1\"", 7, root.retrieve("point", Point.class));
        // An absent key yields the supplied default, for typed and string reads alike.
        assertEquals(Integer.valueOf(5), root.retrieve("absent", Integer.class, 5));
        assertEquals("default", root.retrieveString("absent", "default"));
    }

    @Test
    public void savesRetrievesAndRemovesByClass() {
        root.save(point("a", 1));
        // Saving by object alone keys it under the class's fully qualified name.
        assertEquals(Set.of(Point.class.getName()), root.keySet());
        assertPoint("a", 1, root.retrieve(Point.class));

        root.remove(Point.class);
        assertNull(root.retrieve(Point.class));
    }

    @Test
    public void savesAndRetrievesLists() {
        root.saveList("names", Arrays.asList("a", "b \"c\""));
        root.saveList("points", Arrays.asList(point("a", 1), point("b", 2)));

        // Lists keep their order, and the class argument sets the element type, so the points come
        // back as Point objects.
        assertEquals(Arrays.asList("a", "b \"c\""), root.retrieveList("names", String.class));
        List<Point> points = root.retrieveList("points", Point.class);
        assertEquals(2, points.size());
        assertPoint("a", 1, points.get(0));
        assertPoint("b", 2, points.get(1));
    }

    @Test
    public void savesAllAndRetrievesAllOfTheNamespaceAsStrings() {
        Map<String, Object> values = new HashMap<>();
        values.put("int", 42);
        values.put("text", "\"quoted\"");
        // A null value is kept: retrieveAll still lists the key, mapped to null.
        values.put("none", null);
        root.saveAll(values);
        root.namespace("child").save("other", 1);

        Map<String, String> expected = new HashMap<>();
        expected.put("int", "42");
        expected.put("text", "\"quoted\"");
        expected.put("none", null);
        // The child's "other" key is absent from the expected map, so retrieveAll covers only the
        // root's own keys, as stored strings.
        assertEquals(expected, root.retrieveAll());
        assertEquals(Integer.valueOf(42), root.retrieve("int", Integer.class));
    }

    @Test
    public void removesKeysAndNamespaces() {
        root.save("kept", 1);
        root.save("gone", 2);
        root.remove("gone");
        assertEquals(Set.of("kept"), root.keySet());

        Settings a = root.namespace("a");
        a.save("key", 1);
        a.namespace("b").save("key", 2);
        root.namespace("sibling").save("key", 3);
        // Removing "a" must also remove its child "a.b", while "sibling" and its value stay; a
        // itself stays usable and just reports no keys.
        a.remove();

        assertEquals(Set.of(), a.keySet());
        assertNull(root.namespace("a.b").retrieve("key", Integer.class));
        assertEquals(List.of("sibling"), names(root));
        assertEquals(Integer.valueOf(3), root.namespace("sibling").retrieve("key", Integer.class));
    }

    @Test
    public void namespacesHoldOnlyTheirOwnKeysAndIterateDirectChildren() {
        Settings child = root.namespace("a");
        root.save("key", "root");
        child.save("key", "child");
        child.namespace("b").namespace("c").save("deep", 1);
        root.namespace("z").save("key", 2);

        assertEquals("root", root.retrieveString("key"));
        assertEquals("child", child.retrieveString("key"));
        assertEquals(Set.of("key"), child.keySet());
        // Only direct children are listed: root sees "a" and "z", not "a.b" or "a.b.c", which are
        // reached through their own parents or by full name.
        assertEquals(List.of("a", "z"), names(root));
        assertEquals(List.of("a.b"), names(child));
        assertEquals(List.of("a.b.c"), names(child.namespace("b")));
        assertEquals(Integer.valueOf(1), root.namespace("a.b.c").retrieve("deep", Integer.class));
    }

    @Test
    public void keepsSettingsPerUser() {
        Settings alice = provider.getUserSettings(() -> "alice");
        Settings bob = provider.getUserSettings(() -> "bob");
        alice.save("theme", "dark");
        bob.save("theme", "light");
        bob.save("bobOnly", 1);

        // A separate lambda with the same name reaches alice's stored values, and none of the user
        // values appear among the root keys.
        assertEquals("dark", provider.getUserSettings(() -> "alice").retrieveString("theme"));
        assertEquals("light", bob.retrieveString("theme"));
        assertEquals(Set.of("theme"), alice.keySet());
        assertEquals(Set.of(), root.keySet());
        // A blank user name is rejected.
        assertThrows(BackingStoreException.class, () -> provider.getUserSettings(() -> " "));
    }

    @Test
    public void failuresThrowBackingStoreException() {
        root.save("text", "not a number");

        // Blank and empty keys, an empty list, a raw List target, a non-numeric string read as
        // Integer, a blank namespace and a null object all fail with BackingStoreException.
        assertThrows(BackingStoreException.class, () -> root.save(" ", 1));
        assertThrows(BackingStoreException.class, () -> root.retrieve("", Integer.class));
        assertThrows(BackingStoreException.class, () -> root.save("list", new ArrayList<>()));
        assertThrows(BackingStoreException.class, () -> root.retrieve("list", List.class));
        assertThrows(BackingStoreException.class, () -> root.retrieve("text", Integer.class));
        assertThrows(BackingStoreException.class, () -> root.namespace(" "));
        assertThrows(BackingStoreException.class, () -> root.save(null));
        // The failed empty-list save must not leave a "list" key behind.
        assertFalse(root.keySet().contains("list"));
    }

    private static List<String> names(Settings settings) {
        List<String> names = new ArrayList<>();
        for (Settings child: settings) {
            names.add(child.getNamespaceName());
        }
        // Sorted by natural order so the assertions don't depend on the order in which children
        // are iterated.
        names.sort(null);
        return names;
    }
}
