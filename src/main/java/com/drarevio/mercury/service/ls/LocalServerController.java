/*
 * Declares a public interface that defines no methods or constants.
 */
package com.drarevio.mercury.service.ls;

public interface LocalServerController {

}
