/*
 * Describes an XML name by namespace, prefix, local and qualified parts, plus a value.
 */
package xml;

public interface XmlInfo {
    public Object getValue();

    public String getNamespace();

    public String getLocalName();

    public String getPrefix();

    public String getQualifiedName();
}
