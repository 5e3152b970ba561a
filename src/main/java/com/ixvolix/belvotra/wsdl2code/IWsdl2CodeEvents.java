/*
 * Callback contract for a request's start, end, named result and failure.
 */
package com.ixvolix.belvotra.wsdl2code;

public interface IWsdl2CodeEvents {
	void Wsdl2CodeFinished(String methodName, Object Data);
	void Wsdl2CodeStartedRequest();
	void Wsdl2CodeEndedRequest();
	void Wsdl2CodeFinishedWithException(Exception ex);
}
