/*
 * Names the single verification code input field as an enum constant.
 */
package app.util;

public enum VerificationInputField {
    verification_code
}
