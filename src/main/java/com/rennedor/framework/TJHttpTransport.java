/*
 * Runs one HTTP GET or POST on a background thread and reports its progress and outcome to a
 * listener. beginGet or beginPost stores the URL and body, then starts a new thread. That thread's
 * run method clears the per-request fields and calls connect. For a POST with a non-empty body it
 * then calls send, and then receive, stopping at the first non-success code. Subclasses supply the
 * real connection through the abstract platform methods and may override the coverage and memory
 * hooks. Every pass through run ends by building a TJHttpSummary from the shared fields, handing
 * it to notifyFinished and resetting the state to idle.
 */
package com.rennedor.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class TJHttpTransport implements Runnable {
	
    /**
     * Reported to the listener through changeState as the request advances; run puts the state
     * back to STATE_IDLE when it ends.
     */
    public static final int STATE_IDLE		= 0;
    public static final int STATE_CONNECT	= 1;
    public static final int STATE_SEND		= 2;
    public static final int STATE_RECEIVE	= 3;
    public static final int STATE_DISCONNECT = 4;
    
    /**
     * Exit codes carried in the summary. run keeps the first non-success code from connect, send
     * or receive, and uses ERROR_UNHANDLED for any other exception that reaches it.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_CONNECT_EXCEPTION = 1;
    public static final int ERROR_SEND_EXCEPTION = 2;
    public static final int ERROR_RECEIVE_EXCEPTION = 3;
    public static final int ERROR_HTTP_RESPONSE_CODE = 4;
    public static final int ERROR_NO_COVERAGE = 5;
    public static final int ERROR_NOT_ENOUGH_MEMORY = 6;
    public static final int ERROR_UNHANDLED = 7;
    
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String DEFAULT_HTTP_METHOD = HTTP_METHOD_GET;
    public static final String DEFAULT_USER_AGENT = "TJFramework/1.0";
    
    public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
    public static final String CONTENT_TYPE_XML = "text/xml";
    public static final String DEFAULT_CONTENT_TYPE = CONTENT_TYPE_BINARY;
    
    protected static final long RAM_UNKNOWN = -1;
    protected static final int ONE_KILOBYTE = 1024;
    protected static final int ONE_MEGABYTE = ONE_KILOBYTE * ONE_KILOBYTE;
    
    protected static final String USER_AGENT_TAG = "User-Agent";
    protected static final String CONTENT_TYPE_TAG = "Content-Type";
    protected static final String CONTENT_LENGTH_TAG = "Content-Length";
    protected static final int HTTP_OK = 200;
    /**
     * Bytes requested per read in receive; each non-empty read produces one didReceiveBytes
     * notification.
     */
    protected static final int RX_CHUNK_SIZE = ONE_KILOBYTE;
    
    /**
     * The fields below are written on the worker thread during run; clearCachedData resets the
     * response-related ones at the start of each request.
     */
    protected Thread thread;
    protected int state;
    protected String url;
    public String httpMethod = DEFAULT_HTTP_METHOD;
    public String userAgent = DEFAULT_USER_AGENT;
    public String contentType = DEFAULT_CONTENT_TYPE;
    protected byte[] sendBuffer;
    protected byte[] receiveBuffer;
    protected InputStream inputStream;
    protected int httpResponseCode;
    protected String httpResponseMessage;
    public TJHttpTransportListener listener = null;
    /**
     * Set by connect, send or receive when they catch an IOException, and by run for any other
     * exception; caughtExceptionState is recorded only in run's case.
     */
    protected Exception caughtException = null;
    protected int caughtExceptionState;
    
    /**
     * Setup the HTTP Transport for use as an HTTP POST
     * @param url - URL for the server
     * @param postData - data to send in the body of the request
     */
    public void beginPost(String url, byte[] postData) {
    	this.httpMethod = HTTP_METHOD_POST;
    	this.url = url;
		this.sendBuffer = postData;
		
		// Each call starts a fresh thread on the same object, so wait for didFinish before
		// starting another request or both threads will share these fields.
		this.thread = new Thread(this);
		this.thread.start();
    }
    
    /**
     * Setup the HTTP Transport for use as an HTTP GET request
     * @param url - URL for the server
     */
    public void beginGet(String url) {
    	this.httpMethod = HTTP_METHOD_GET;
    	this.url = url;
		// A null body makes isPost false, so run skips send.
		this.sendBuffer = null;
		
		this.thread = new Thread(this);
		this.thread.start();
    }
    
    public void setListener(TJHttpTransportListener listener) {
    	this.listener = listener;
    }
    
    public void run() {
		int exitCode = ERROR_SUCCESS;
		try {
    		// Runs first so a summary never carries the response, data or exception of an earlier
    		// request.
    		clearCachedData();
    		
    		// setup platform context and open the connection to the server
    		exitCode = connect();
			// Returning inside try still runs the finally block, so the listener gets didFinish on
			// every early exit.
			if (exitCode != ERROR_SUCCESS) { 
				return; 
			}
			
			// start a POST transaction
			if (isPost()) {
	    		exitCode = send();
				if (exitCode != ERROR_SUCCESS) { 
					return; 
				}
			}
			
			// receive the response from the server
			exitCode = receive();
			if (exitCode != ERROR_SUCCESS) { 
				return; 
			}
			
		} catch (Exception e) {
			this.caughtException = e;
			// Captures where the failure happened, for example STATE_CONNECT if platformConnect
			// threw a RuntimeException.
			this.caughtExceptionState = state;
			exitCode = ERROR_UNHANDLED;
			TJLog.error(getClass(), "run", e);
			
		} finally {
			TJHttpSummary summary = new TJHttpSummary();
			summary.exitCode = exitCode;
			summary.caughtException = caughtException;
			summary.caughtExceptionState = caughtExceptionState;
			summary.httpResponseCode = httpResponseCode;
			summary.httpResponseMessage = httpResponseMessage;
			summary.receivedBytes = receiveBuffer;
			notifyFinished(summary);
			// Set directly rather than through changeState, so returning to idle sends no
			// stateDidChange.
			state = STATE_IDLE;
		}
	}
    
    protected boolean isPost() {
    	// A POST with a null or empty body is run like a GET: beginPost(url, new byte[0]) sets the
    	// method to POST, but this returns false and send is skipped.
    	return HTTP_METHOD_POST.equalsIgnoreCase(httpMethod) && sendBuffer != null && sendBuffer.length > 0;
    }
    
    protected void clearCachedData() {
    	state = STATE_IDLE;
    	inputStream = null;
    	// -1 means no response code was read; a summary from a request that failed before receive
    	// carries -1.
    	httpResponseCode = -1;
    	httpResponseMessage = null;
    	receiveBuffer = null;
    	caughtException = null;
    	caughtExceptionState = STATE_IDLE;
    }
    
    protected void changeState(int newState) {
    	// Only a real change notifies, so repeating the current state is silent.
    	if (state != newState) {
    		state = newState;
    		notifyStateChanged();
    	}
    }
    
    protected void notifyStateChanged() {
    	// Listener exceptions are logged and swallowed so a failing listener cannot abort the
    	// transfer; notifyBytesReceived and notifyFinished follow the same rule.
    	try {
    		if (this.listener != null) {
    			this.listener.stateDidChange(state);
    		}
    		
    	} catch (Exception e) {
    		TJLog.error(getClass(), "notifyStateChanged", e);
    	}
    }
    
    protected void notifyBytesReceived(long amountReceived, long totalAmountReceived) {
    	try {
    		if (this.listener != null) {
    			this.listener.didReceiveBytes(amountReceived, totalAmountReceived);
    		}
    		
    	} catch (Exception e) {
    		TJLog.error(getClass(), "notifyBytesReceived", e);
    	}
    }
    
    protected void notifyFinished(TJHttpSummary summary) {
    	try {
    		if (this.listener != null) {
    			this.listener.didFinish(summary);
    		}
    		
    	} catch (Exception e) {
    		TJLog.error(getClass(), "notifyFinished", e);
    	}
    }
    
    /**
     * @return true if the caller would like the transport to check the data coverage, false otherwise
     */
    protected boolean shouldCheckCoverage() {
    	// With the defaults both checks are off; a subclass overrides this together with
    	// hasCoverage, and shouldCheckMemory together with getAvailableRAM.
    	return false;
    }
    
	/**
	 * @return true if there is some type of data "coverage" (such as Wi-Fi or GPRS coverage), false if there is no coverage
	 */
	protected boolean hasCoverage() {
		return true;
	}
	
	/**
	 * @return true if the caller would like the transport to check the memory, false otherwise
	 */
	protected boolean shouldCheckMemory() {
		return false;
	}
	
	/**
	 * @return the available RAM (in bytes) if supported, or RAM_UNKNOWN otherwise
	 */
	protected long getAvailableRAM() {
		return RAM_UNKNOWN;
	}

	/**
	 * @param responseLength - size of the HTTP response in bytes
	 * @return estimate of the RAM needed to receive the response
	 */
	protected long getNeededRAM(long responseLength) {
		// Example: a 500,000-byte response needs 2 * 500,000 + 1,048,576 = 2,048,576 bytes.
		return (2 * responseLength) + ONE_MEGABYTE;
	}
    
    protected String getUrl() {
    	return this.url;
    }
    
    protected int connect() {
    	try {
    		changeState(STATE_CONNECT);
    		
    		// fail fast if coverage should be checked and there is no data connection
			if (shouldCheckCoverage() && !hasCoverage())
			{
				// Returns before platformConnect, so nothing is opened and no disconnect is
				// needed.
				return ERROR_NO_COVERAGE;
			}
			
			// The subclass's return value becomes run's exit code; it must return ERROR_SUCCESS
			// for the request to continue.
			return platformConnect();
			
		} catch (IOException e) {
			caughtException = e;
			TJLog.error(getClass(), "connect", e);
			// Releases any partly opened connection here, because run returns before receive,
			// whose finally block would otherwise disconnect.
			disconnect();
			return ERROR_CONNECT_EXCEPTION;
		}
    }
    
	protected abstract int platformConnect() throws IOException;
    
    protected void disconnect() {
    	try {
    		// The input stream is closed before the platform connection; an exception from either
    		// is logged and ignored.
    		safeClose(inputStream);
    		platformDisconnect();
    		
    	} catch (Exception e) {
    		TJLog.error(getClass(), "disconnect", e);
    	}
    }
    
    protected abstract void platformDisconnect();
    
    protected int send() {
    	try {
    		// sendBuffer is non-null here because run calls send only when isPost is true.
    		return platformSend(sendBuffer, 0, sendBuffer.length);
    		
		} catch (IOException e) {
			caughtException = e;
			TJLog.error(getClass(), "send", e);
			// Disconnects itself for the same reason as connect: run stops before receive.
			disconnect();
			return ERROR_SEND_EXCEPTION;
		}
    }
    
    protected abstract int platformSend(byte[] sendBuffer, int offset, int length) throws IOException;
    
    protected int receive() {
    	ByteArrayOutputStream baos = null;
		byte[] buffer;
		int exitCode = ERROR_SUCCESS;
    	
    	try {
    		// Exceptions other than IOException propagate to run as ERROR_UNHANDLED, but the
    		// finally block below still disconnects.
    		httpResponseCode = platformGetHttpResponseCode();
    		httpResponseMessage = platformGetHttpResponseMessage();
    		TJLog.debug("receive", "HTTP Response (" + httpResponseCode + ") " + httpResponseMessage);
	    	
			// Only 200 is accepted. Any other code, such as 204 or 302, returns without reading
			// the body, and receiveBuffer stays null.
			if (httpResponseCode != HTTP_OK) {
				exitCode = ERROR_HTTP_RESPONSE_CODE;
				return exitCode;
			}
			
			// check the response length ahead of time and ensure we have enough RAM
			long responseLength = platformGetResponseLength();
			if (shouldCheckMemory()) {
				long ramAvailable = getAvailableRAM();
				// RAM_UNKNOWN skips the check and the download goes ahead.
				if (ramAvailable != RAM_UNKNOWN) {
					long ramNeeded = getNeededRAM(responseLength);
					
					TJLog.debug("receive", "ResponseLength=" + responseLength + ", RamAvailable=" + ramAvailable);
					
					// Example: with 1,500,000 bytes free, the 2,048,576 bytes needed for a
					// 500,000-byte response trigger one garbage collection and a second
					// measurement before giving up.
					if (ramNeeded > ramAvailable) {
						// try at least once to reclaim ram just in case we are close to having enough
						System.gc();
						ramAvailable = getAvailableRAM();
						
						TJLog.debug("receive", "Ram After Forced GC=" + ramAvailable);
						
						if (ramNeeded > ramAvailable) {
							exitCode = ERROR_NOT_ENOUGH_MEMORY;
							return exitCode;
						}
					}
				}
			}

	    	// read the HTTP response
	    	inputStream = platformGetInputStream();
	    	baos = new ByteArrayOutputStream();
			buffer = new byte[RX_CHUNK_SIZE];
			int totalBytesRead = 0;
			while (true) {
				// read returns -1 at end of stream; a zero-byte read simply loops again.
				int bytesRead = inputStream.read(buffer, 0, RX_CHUNK_SIZE);
				if (bytesRead == -1) {
					break;
				}
				
				baos.write(buffer, 0, bytesRead);
				totalBytesRead += bytesRead;
				
				// Reports this chunk's size and the running total, for example 1024 then 2048 for
				// two full chunks.
				notifyBytesReceived(bytesRead, totalBytesRead);
			}
			
			baos.flush();
			receiveBuffer = baos.toByteArray();
			
			TJLog.debug("receive", "received " + receiveBuffer.length + " bytes");
			
		} catch (IOException e) {
			caughtException = e;
			TJLog.error(getClass(), "receive", e);
			exitCode = ERROR_RECEIVE_EXCEPTION;
			return exitCode;
			
		} finally {
			// Runs on every exit once receive has started, including the non-200 and low-memory
			// returns, so STATE_DISCONNECT is always reported and the connection closed.
			changeState(STATE_DISCONNECT);
			disconnect();
			// baos is still null if receive left before creating it; safeClose ignores null.
			safeClose(baos);
		}
		
		return exitCode;
    }
    
    protected abstract int platformGetHttpResponseCode() throws IOException;
    
    protected abstract String platformGetHttpResponseMessage() throws IOException;
    
    protected abstract long platformGetResponseLength() throws IOException;
    
    protected abstract InputStream platformGetInputStream() throws IOException;
    
	/**
	 * Close errors are logged and swallowed so cleanup can continue.
	 */
	protected static final void safeClose(InputStream inputStream) {
		try {
			if (inputStream != null) { inputStream.close(); }
		} catch (Exception e) {
			TJLog.error(TJHttpTransport.class, "safeClose.inputStream", e);
		}
	}
	
	protected static final void safeClose(OutputStream outputStream) {
		try {
			if (outputStream != null) { outputStream.close(); }
		} catch (Exception e) {
			TJLog.error(TJHttpTransport.class, "safeClose.outputStream", e);
		}
	}
}
