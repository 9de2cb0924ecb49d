/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarevio.mercury.service.sync;

public final class BatchProgress {
}
