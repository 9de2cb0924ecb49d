/*
 * An interface with no methods, implemented by ServiceProgressUpdater below.
 */
package com.drarevio.mercury.service.sync.progress;

public interface ProgressUpdater {
}
