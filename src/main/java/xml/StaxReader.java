/*
 * Extends XMLStreamReader with accessors for XmlInfo and a StreamLocation.
 */
package xml;

import javax.xml.stream.XMLStreamReader;

import location.StreamLocation;

public interface StaxReader extends XMLStreamReader {
    XmlInfo getElementInfo();

    StreamLocation getLocation();
}
