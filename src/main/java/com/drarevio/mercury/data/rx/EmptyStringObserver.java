/*
 * String-typed EmptyObserver; it adds nothing beyond fixing the type.
 */
package com.drarevio.mercury.data.rx;

public class EmptyStringObserver extends EmptyObserver<String> {
}
