/*
 * Converts setting values to text and back. Primitive wrappers are stored with toString, strings
 * are ECMAScript-escaped, and other objects are marshalled by JAXB through Jettison's mapped
 * convention into JSON. A list becomes a JSON array whose entries are the string forms of its
 * elements. Decoding follows the same branches in reverse, and blank input decodes to null.
 */
package com.dratetro.central.settings.system.utils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.codehaus.jettison.mapped.MappedNamespaceConvention;
import org.codehaus.jettison.mapped.MappedXMLStreamReader;
import org.codehaus.jettison.mapped.MappedXMLStreamWriter;

public class JsonHelper {

    public static String fromObjectToJSON(Object obj) throws JAXBException {
        if (obj == null) {
            return null;
        }
        // For example, Integer 42 is stored as "42" and later parsed back by
        // primitiveWrapperFromString.
        if (ClassUtils.isPrimitiveOrWrapper(obj.getClass())) {
            return obj.toString();
        }
        if (obj instanceof String) {
            // Quotes, backslashes and control characters become escape sequences, so a"b is stored
            // as a\"b; primitiveWrapperFromString reverses this for String.
            return StringEscapeUtils.escapeEcmaScript(obj.toString());
        }
        // A context is built per call for the runtime class, so the object must be JAXB-bindable
        // or a JAXBException is thrown.
        JAXBContext jaxbContext = JAXBContext.newInstance(obj.getClass());
        Marshaller marshaller = jaxbContext.createMarshaller();
        StringWriter sw = new StringWriter();

        // The mapped stream writer receives the marshaller's XML events and writes them as JSON
        // into sw.
        MappedNamespaceConvention con = new MappedNamespaceConvention();
        XMLStreamWriter xmlStreamWriter =  new MappedXMLStreamWriter(con, sw);
        marshaller.marshal(obj, xmlStreamWriter);
        return sw.toString();
    }

    public static String fromListToJSON(List list) throws JAXBException {
        if (list == null) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (Object el: list) {
            // Strings are put in without escaping, unlike fromObjectToJSON; other elements become
            // JSON text held as string entries of the array.
            arr.put(el.getClass().equals(String.class) ? el.toString(): fromObjectToJSON(el));
        }
        return arr.toString();
    }

    public static <T> T fromJSONToObject(String json, Class<T> type) throws JAXBException, JSONException, XMLStreamException {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // Wrappers and strings bypass JAXB and are parsed directly from the text.
        if (ClassUtils.isPrimitiveOrWrapper(type) || type.equals(String.class)) {
            return primitiveWrapperFromString(json, type);
        }
        JAXBContext jaxbContext = JAXBContext.newInstance(type);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        MappedNamespaceConvention con = new MappedNamespaceConvention();
        // The JSON is parsed into a JSONObject and exposed as an XML stream that the unmarshaller
        // reads.
        MappedXMLStreamReader mappedXMLStreamReader = new MappedXMLStreamReader(new JSONObject(json), con);
        return type.cast(unmarshaller.unmarshal(mappedXMLStreamReader));
    }

    public static <T> List<T> fromJSONToList(String json, Class<T> elementType) throws JSONException, XMLStreamException, JAXBException {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        JSONArray jsonArray = new JSONArray(json);
        List<T> list = new ArrayList<>();
        for (int i=0 ; i < jsonArray.length(); i++) {
            // Every entry is read as a string to match fromListToJSON; String elements are taken
            // as stored, without unescaping, since they were stored without escaping.
            String jsonElement = jsonArray.getString(i);
            if (elementType.equals(String.class)) {
                list.add(elementType.cast(jsonElement));
            } else {
                // A blank entry decodes to null in the resulting list.
                list.add(fromJSONToObject(jsonElement, elementType));
            }
        }
        return list;
    }

    /**
     * Only exact wrapper classes and String are matched; malformed numbers throw
     * NumberFormatException, Boolean gives true only for "true" ignoring case, and Character keeps
     * the first char, so "xyz" gives 'x'.
     */
    public static <T> T primitiveWrapperFromString(String str, Class<T> type) {
        if (type.equals(Boolean.class)) {
            return type.cast(Boolean.parseBoolean(str));
        }
        if (type.equals(Byte.class)) {
            return type.cast(Byte.parseByte(str));
        }
        if (type.equals(Character.class)) {
            return type.cast(str.charAt(0));
        }
        if (type.equals(Short.class)) {
            return type.cast(Short.parseShort(str));
        }
        if (type.equals(Integer.class)) {
            return type.cast(Integer.parseInt(str));
        }
        if (type.equals(Long.class)) {
            return type.cast(Long.parseLong(str));
        }
        if (type.equals(Double.class)) {
            return type.cast(Double.parseDouble(str));
        }
        if (type.equals(Float.class)) {
            return type.cast(Float.parseFloat(str));
        }
        if (type.equals(String.class)) {
            return (T) StringEscapeUtils.unescapeEcmaScript(str);
        }
        // Any other type ends here, including primitive classes such as int.class, which
        // isPrimitiveOrWrapper accepts in fromJSONToObject.
        throw new RuntimeException("Primitive wrapper cannot be recognized");
    }
}
