/*
 * Three sign-in choices: apple, google and email.
 */
package app.util;

public enum LoginProvider {
    apple,
    google,
    email
}
