/*
 * Declares an empty interface with no constants or methods.
 */
package com.quamevo.android.auth;

public interface OAuthConstants {
}
