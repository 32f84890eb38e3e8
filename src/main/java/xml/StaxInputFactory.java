/*
 * Abstract XMLInputFactory base; its protected constructor allows creation only through
 * subclasses.
 */
package xml;

import javax.xml.stream.XMLInputFactory;

public abstract class StaxInputFactory extends XMLInputFactory {
    protected StaxInputFactory() {
    }
}
