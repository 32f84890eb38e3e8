/*
 * Extends ExtensionSupport without adding any members.
 */
package xml;

import xmlapi.ExtensionSupport;

public interface XmlExtension extends ExtensionSupport {
}
