package com.obrevio.data;

/**
 * A document or folder handed to the share screen, which reads it as a Profile.
 */
public class ShareInfo extends Profile {
}
