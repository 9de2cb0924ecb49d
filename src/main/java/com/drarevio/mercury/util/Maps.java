/*
 * Holds no members; the private constructor stops code outside the class from creating an
 * instance.
 */
package com.drarevio.mercury.util;

public class Maps {
    private Maps() { }
}
