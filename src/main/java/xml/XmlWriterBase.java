/*
 * Extends WriterSupport without adding any members.
 */
package xml;

import xmlapi.WriterSupport;

public interface XmlWriterBase extends WriterSupport {
}
