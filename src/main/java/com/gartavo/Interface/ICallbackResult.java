/*
 * Callback that hands an untyped result object back to a caller.
 */
package com.gartavo.Interface;

public interface ICallbackResult {
	
	public void OnBackResult(Object retContent);
}
