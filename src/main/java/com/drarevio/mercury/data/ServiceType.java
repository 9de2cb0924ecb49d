/*
 * Has no members and cannot be instantiated, because its only constructor is private.
 */
package com.drarevio.mercury.data;

public final class ServiceType {
    private ServiceType() { }
}
