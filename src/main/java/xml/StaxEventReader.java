/*
 * Gives XMLEventReader a type in this package, adding no members.
 */
package xml;

import javax.xml.stream.XMLEventReader;

public interface StaxEventReader extends XMLEventReader {
}
