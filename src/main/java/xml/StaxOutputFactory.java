/*
 * Abstract XMLOutputFactory base; its protected constructor allows creation only through
 * subclasses.
 */
package xml;

import javax.xml.stream.XMLOutputFactory;

public abstract class StaxOutputFactory extends XMLOutputFactory {
    protected StaxOutputFactory() {
    }
}
