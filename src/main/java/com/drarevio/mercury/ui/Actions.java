/*
 * Empty interface with no methods or constants.
 */
package com.drarevio.mercury.ui;

public interface Actions {
}
