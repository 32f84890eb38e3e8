/*
 * Defines an XMLBeans simple type whose values are limited to the four tokens "l", "ctr", "r" and
 * "none", exposed both as shared Enum objects and as int codes 1 to 4. The static type field is
 * resolved once from a compiled type system on this interface's class loader. Every Factory method
 * hands that handle to a schema type loader, so each created or parsed instance is bound to this
 * simple type. Factory caches the loader in a soft reference behind a synchronized getter. Enum
 * keeps one instance per token in a table, and deserialized copies are mapped back to those
 * instances.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.SoftReference;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface STHorizontalAlignment extends XmlToken {
    /**
     * Resolved once when the interface is initialized, by looking up this type's handle in the
     * type system loaded through this interface's class loader. The parse, newInstance and
     * validating methods pass this handle so their results are typed as this simple type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(STHorizontalAlignment.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sD023D6490046BA0250A839A9AD24C443").resolveHandle("sthorizontalalignment9factype");
    /**
     * Each constant is looked up in Enum.table by its exact token, so it is the same object that
     * Enum.forString returns for that token. A token missing from the table would leave the
     * constant null.
     */
    public static final Enum L = Enum.forString("l");
    public static final Enum CTR = Enum.forString("ctr");
    public static final Enum R = Enum.forString("r");
    public static final Enum NONE = Enum.forString("none");
    /**
     * These mirror Enum's package-private codes so that code outside the package can switch on
     * intValue(). For example, CTR.intValue() is 2, which equals INT_CTR.
     */
    public static final int INT_L = Enum.INT_L;
    public static final int INT_CTR = Enum.INT_CTR;
    public static final int INT_R = Enum.INT_R;
    public static final int INT_NONE = Enum.INT_NONE;

    /**
     * Returns the current value as one of the shared Enum instances, typed as the general base
     * class. Callers cast it to Enum to compare by identity or to switch on intValue().
     */
    StringEnumAbstractBase enumValue();

    /**
     * The parameter is the general base class, so the signature alone does not restrict callers to
     * this type's Enum constants.
     */
    void set(StringEnumAbstractBase stringEnumAbstractBase);

    public static final class Factory {
        /**
         * Starts empty so the loader is built on first use. The soft reference lets the garbage
         * collector drop the loader under memory pressure, after which getTypeLoader builds a new
         * one.
         */
        private static SoftReference<SchemaTypeLoader> typeLoader = new SoftReference<>(null);

        /**
         * Synchronized so concurrent first calls do not both build a loader and race to replace
         * typeLoader. The referent is read into a local once, because a second get() could return
         * null if it were cleared between the two reads.
         */
        private static synchronized SchemaTypeLoader getTypeLoader() {
            SchemaTypeLoader schemaTypeLoader = typeLoader.get();
            if (schemaTypeLoader == null) {
                schemaTypeLoader = XmlBeans.typeLoaderForClassLoader(STHorizontalAlignment.class.getClassLoader());
                typeLoader = new SoftReference<>(schemaTypeLoader);
            }
            return schemaTypeLoader;
        }

        /**
         * Creates an empty instance of this type with default options, passed as a null
         * XmlOptions.
         */
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment newInstance() {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().newInstance(org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment newInstance(XmlOptions xmlOptions) {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().newInstance(org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        /**
         * Calls newValue on type directly, so this path never touches the cached loader.
         */
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment newValue(Object obj) {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type.newValue(obj);
        }

        /**
         * Every parse overload checks the input against type and declares what the loader's
         * parse throws: XmlException, and IOException for the File, URL, InputStream and Reader
         * forms.
         */
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(String str) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(str, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(str, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(File file) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(file, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(file, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(URL url) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(url, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(url, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(InputStream inputStream) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(inputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(inputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(Reader reader) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(reader, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(reader, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        /**
         * The XMLStreamReader and Node overloads declare only XmlException, since they read from
         * an already open reader or an in-memory DOM node rather than a java.io source.
         */
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(xMLStreamReader, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(xMLStreamReader, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        /**
         * Deprecated alternative to the XMLStreamReader overloads above. It takes the older
         * XMLBeans XMLInputStream and may also throw that API's XMLStreamException.
         */
        @Deprecated
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(xMLInputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        @Deprecated
        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(xMLInputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(Node node) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(node, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        public static org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment) getTypeLoader().parse(node, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        /**
         * Returns a stream that yields the given stream's events while validating them against
         * this type, instead of building an instance first.
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return getTypeLoader().newValidatingXMLInputStream(xMLInputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, (XmlOptions) null);
        }

        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return getTypeLoader().newValidatingXMLInputStream(xMLInputStream, org.openxmlformats.schemas.drawingml.x2006.diagram.STHorizontalAlignment.type, xmlOptions);
        }

        /**
         * Private constructor, because Factory only holds static methods and is never
         * instantiated.
         */
        private Factory() {
        }
    }

    public static final class Enum extends StringEnumAbstractBase {
        /**
         * These codes are the same numbers passed to the constructors in table, so forInt(2) and
         * forString("ctr") return the same object.
         */
        static final int INT_L = 1;
        static final int INT_CTR = 2;
        static final int INT_R = 3;
        static final int INT_NONE = 4;
        /**
         * Holds the only four Enum instances, and both lookups go through it. This is why two Enum
         * values can be compared with ==. An unknown token or int code has no entry.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[]{new Enum("l", 1), new Enum("ctr", 2), new Enum("r", 3), new Enum("none", 4)});
        /**
         * The serialized form is tied to this id, and readResolve below restores identity after
         * deserialization.
         */
        private static final long serialVersionUID = 1;

        /**
         * Looks up the exact token as stored, so "ctr" gives CTR, while "CTR" is not one of the
         * stored tokens.
         */
        public static Enum forString(String str) {
            return (Enum) table.forString(str);
        }

        /**
         * Looks up the int code, so forInt(3) gives R. Codes outside 1 to 4 have no entry.
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Private so that the four instances built into table remain the only ones.
         */
        private Enum(String str, int i) {
            super(str, i);
        }

        /**
         * Replaces a deserialized copy with the table's instance for the same int code. This keeps
         * == comparisons against L, CTR, R and NONE true after deserialization.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
