/*
 * Shares two fixed ASN.1 object identifiers as interface constants for spongycastle callers.
 */
package oids;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface Oids{

  ASN1ObjectIdentifier oidPrimary = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
  ASN1ObjectIdentifier oidSecondary = new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");
}
