/*
 * Plain holder of public mutable fields for HTTP response data, an exit code and any caught
 * exception, which starts as null.
 */
package com.rennedor.framework;

public final class TJHttpSummary
{
    public byte[] receivedBytes;
    public Exception caughtException = null;
    public int httpResponseCode;
    public String httpResponseMessage;
    public int exitCode;
    public int caughtExceptionState;
}
