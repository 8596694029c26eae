/*
 * Declares a single-method callback that receives one untyped object.
 */
package app.callback;

public interface Callback {
	void accept(Object obj);
}
