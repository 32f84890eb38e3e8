/*
 * Holds fixed ASN.1 object identifiers grouped under the arcs 1.2.840.10045 (with its field, key,
 * signature and curve sub-arcs), 1.2.840.10040, 1.3.133.16.840.63.0 and 1.2.840.10046. Most
 * constants come from a parent with branch(), which appends the given dotted arcs, so each value
 * is its parent's identifier plus a suffix. Interface fields are implicitly static and final and
 * are initialized top to bottom. Each parent must therefore be declared above the constants that
 * branch from it, or the forward reference will not compile.
 */
package asn1.oid;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants
{

	/**
	 * Root of the 1.2.840.10045 tree; the field-type, key-type, signature and curve constants
	 * below all derive from it.
	 */
	public static final ASN1ObjectIdentifier ansiX962 = new ASN1ObjectIdentifier("1.2.840.10045");

	/**
	 * Arc 1.2.840.10045.1; primeField and characteristic2Field are its children .1 and .2.
	 */
	public static final ASN1ObjectIdentifier primeCurveType = ansiX962.branch("1");
	public static final ASN1ObjectIdentifier primeField = primeCurveType.branch("1");
	public static final ASN1ObjectIdentifier characteristic2Field = primeCurveType.branch("2");

	/**
	 * branch() accepts a multi-arc suffix, so tpBasis is 1.2.840.10045.1.2.3.1, ppBasis ends
	 * .2.3.2 and onBasis ends .2.3.3. All three lie under characteristic2Field's arc even though
	 * they branch from primeCurveType.
	 */
	public static final ASN1ObjectIdentifier tpBasis = primeCurveType.branch("2.3.1");
	public static final ASN1ObjectIdentifier ppBasis = primeCurveType.branch("2.3.2");
	public static final ASN1ObjectIdentifier onBasis = primeCurveType.branch("2.3.3");

	public static final ASN1ObjectIdentifier signatures = ansiX962.branch("4");
	/**
	 * Built by string concatenation rather than branch(). The identifier's text form is its dotted
	 * string, so this yields 1.2.840.10045.4.1, the same value signatures.branch("1") gives.
	 */
	public static final ASN1ObjectIdentifier ecdsaWithSHA1 = new ASN1ObjectIdentifier(signatures + ".1");

	/*
	 *  id-ecPublicKey OBJECT IDENTIFIER ::= {
	 *      iso(1) member-body(2) us(840) ansi-X9-62(10045) keyType(2) 1 }
	 */
	public static final ASN1ObjectIdentifier publicKeyType = ansiX962.branch("2");
	public static final ASN1ObjectIdentifier ecPublicKey = publicKeyType.branch("1");

	/**
	 * Arc 1.2.840.10045.4.3; the four constants below are its children .1 to .4, e.g.
	 * ecdsaWithSHA256 is 1.2.840.10045.4.3.2.
	 */
	public static final ASN1ObjectIdentifier ecdsaWithSpecified = signatures.branch("3");
	public static final ASN1ObjectIdentifier ecdsaWithSHA224 = ecdsaWithSpecified.branch("1");
	public static final ASN1ObjectIdentifier ecdsaWithSHA256 = ecdsaWithSpecified.branch("2");
	public static final ASN1ObjectIdentifier ecdsaWithSHA384 = ecdsaWithSpecified.branch("3");
	public static final ASN1ObjectIdentifier ecdsaWithSHA512 = ecdsaWithSpecified.branch("4");


	public static final ASN1ObjectIdentifier curves = ansiX962.branch("3");


	// namedCurves       OBJECT IDENTIFIER ::= { curves 0 }
	public static final ASN1ObjectIdentifier namedCurves = curves.branch("0");

	/**
	 * Twenty identifiers numbered 1 to 20 under 1.2.840.10045.3.0, told apart only by the last
	 * arc, e.g. prime256v1 is 1.2.840.10045.3.0.7.
	 */
	public static final ASN1ObjectIdentifier prime192v1 = namedCurves.branch("1");
	public static final ASN1ObjectIdentifier prime192v2 = namedCurves.branch("2");
	public static final ASN1ObjectIdentifier prime192v3 = namedCurves.branch("3");
	public static final ASN1ObjectIdentifier prime239v1 = namedCurves.branch("4");
	public static final ASN1ObjectIdentifier prime239v2 = namedCurves.branch("5");
	public static final ASN1ObjectIdentifier prime239v3 = namedCurves.branch("6");
	public static final ASN1ObjectIdentifier prime256v1 = namedCurves.branch("7");
	public static final ASN1ObjectIdentifier c2pnb163v1 = namedCurves.branch("8");
	public static final ASN1ObjectIdentifier c2pnb163v2 = namedCurves.branch("9");
	public static final ASN1ObjectIdentifier c2pnb163v3 = namedCurves.branch("10");
	public static final ASN1ObjectIdentifier c2pnb176v1 = namedCurves.branch("11");
	public static final ASN1ObjectIdentifier c2tnb191v1 = namedCurves.branch("12");
	public static final ASN1ObjectIdentifier c2tnb191v2 = namedCurves.branch("13");
	public static final ASN1ObjectIdentifier c2tnb191v3 = namedCurves.branch("14");
	public static final ASN1ObjectIdentifier c2onb191v4 = namedCurves.branch("15");
	public static final ASN1ObjectIdentifier c2onb191v5 = namedCurves.branch("16");
	public static final ASN1ObjectIdentifier c2pnb208w1 = namedCurves.branch("17");
	public static final ASN1ObjectIdentifier c2tnb239v1 = namedCurves.branch("18");
	public static final ASN1ObjectIdentifier c2tnb239v2 = namedCurves.branch("19");
	public static final ASN1ObjectIdentifier c2tnb239v3 = namedCurves.branch("20");


	// specifiedCurves   OBJECT IDENTIFIER ::= { curves 1 }
	public static final ASN1ObjectIdentifier specifiedCurves = curves.branch("1");

	/**
	 * Seven children of 1.2.840.10045.3.1: arcs 1 to 4 here and 5 to 7 in the next group.
	 */
	public static final ASN1ObjectIdentifier specifiedPrimeCurve = specifiedCurves.branch("1");
	public static final ASN1ObjectIdentifier specifiedPrimeCurve2 = specifiedCurves.branch("2");
	public static final ASN1ObjectIdentifier specifiedPrimeCurve3 = specifiedCurves.branch("3");
	public static final ASN1ObjectIdentifier specifiedPrimeCurve4 = specifiedCurves.branch("4");

	public static final ASN1ObjectIdentifier specifiedCharCurve = specifiedCurves.branch("5");
	public static final ASN1ObjectIdentifier specifiedCharCurve2 = specifiedCurves.branch("6");
	public static final ASN1ObjectIdentifier specifiedCharCurve3 = specifiedCurves.branch("7");


	/**
	 * Complete identifiers under 1.2.840.10040.4, written in full instead of being derived from a
	 * parent constant.
	 */
	public static final ASN1ObjectIdentifier dsaAlgorithm = new ASN1ObjectIdentifier("1.2.840.10040.4.1");
	public static final ASN1ObjectIdentifier dsaWithSHA1 = new ASN1ObjectIdentifier("1.2.840.10040.4.3");

	public static final ASN1ObjectIdentifier secgOids = new ASN1ObjectIdentifier("1.3.133.16.840.63.0");
	/**
	 * Children of secgOids: 1.3.133.16.840.63.0.2, .3 and .16.
	 */
	public static final ASN1ObjectIdentifier secpCurves = secgOids.branch("2");
	public static final ASN1ObjectIdentifier secp224Curves = secgOids.branch("3");
	public static final ASN1ObjectIdentifier secp256Curves = secgOids.branch("16");


	public static final ASN1ObjectIdentifier dhKeyAgreement = new ASN1ObjectIdentifier("1.2.840.10046");
	/**
	 * Two-arc suffix, so dhPublicNumber is 1.2.840.10046.2.1.
	 */
	public static final ASN1ObjectIdentifier dhPublicNumber = dhKeyAgreement.branch("2.1");
	public static final ASN1ObjectIdentifier dhAlgorithmParams = dhKeyAgreement.branch("3");
	/**
	 * Eight identifiers, 1.2.840.10046.3.1 to 1.2.840.10046.3.8, one per arc under
	 * dhAlgorithmParams.
	 */
	public static final ASN1ObjectIdentifier dhParamType1 = dhAlgorithmParams.branch("1");
	public static final ASN1ObjectIdentifier dhParamType2 = dhAlgorithmParams.branch("2");
	public static final ASN1ObjectIdentifier dhParamType3 = dhAlgorithmParams.branch("3");
	public static final ASN1ObjectIdentifier dhParamType4 = dhAlgorithmParams.branch("4");
	public static final ASN1ObjectIdentifier dhParamType5 = dhAlgorithmParams.branch("5");
	public static final ASN1ObjectIdentifier dhParamType6 = dhAlgorithmParams.branch("6");
	public static final ASN1ObjectIdentifier dhParamType7 = dhAlgorithmParams.branch("7");
	public static final ASN1ObjectIdentifier dhParamType8 = dhAlgorithmParams.branch("8");
}
