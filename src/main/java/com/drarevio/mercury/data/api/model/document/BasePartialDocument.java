/*
 * Empty abstract base type declaring no fields or methods.
 */
package com.drarevio.mercury.data.api.model.document;

public abstract class BasePartialDocument {
}
