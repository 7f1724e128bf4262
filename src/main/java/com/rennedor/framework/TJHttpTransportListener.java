/*
 * Receives a transport's state changes, read progress and final summary.
 */
package com.rennedor.framework;

public interface TJHttpTransportListener {
	
	void stateDidChange(int newState);
	
	void didReceiveBytes(long receivedBytes, long totalReceivedBytes);
	
	void didFinish(TJHttpSummary summary);
}
