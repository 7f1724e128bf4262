/*
 * Carries one HTTP exchange over Apache's DefaultHttpClient for the base TJHttpTransport.
 * platformConnect builds either a POST or a GET request with content-type and user-agent headers;
 * a POST is executed in platformSend, while a GET is only executed when
 * platformGetHttpResponseCode is called, so the response code must be read before the message,
 * length or stream. platformGetResponseLength caches the response entity that
 * platformGetInputStream reads, so it has to run first. platformDisconnect shuts the client down
 * and clears the request state for the next connect.
 */
package com.rennedor.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

///
/// HTTP transport layer built on the Apache HttpClient
///
public class TJAndroidHttpTransport extends TJHttpTransport
{
    private HttpClient  httpClient;
    private HttpPost    httpPost;
    private HttpGet     httpGet;
    private HttpResponse httpResponse;
    private HttpEntity   responseEntity;

    protected int platformConnect() throws IOException
    {
        String URL = getUrl();
        TJLog.debug("connect", "Opening URL: " + URL);

        httpClient = new DefaultHttpClient();

        if (isPost())
        {
            httpPost = new HttpPost(URL);
            httpPost.setHeader(CONTENT_TYPE_TAG, contentType);
            httpPost.setHeader(USER_AGENT_TAG, userAgent);
        }
        else
        {
            httpGet = new HttpGet(URL);
            httpGet.setHeader(CONTENT_TYPE_TAG, contentType);
            httpGet.setHeader(USER_AGENT_TAG, userAgent);
        }
        
        // No request has been executed yet; this step only prepares the client and request.
        return 0;
    }

    protected void platformDisconnect()
    {
        try
        {
            // Shutting down the connection manager releases the client's connections; the finally
            // block drops the references even if shutdown throws.
            httpClient.getConnectionManager().shutdown();
        }
        catch (Exception ex)
        {
            TJLog.error(this.getClass(), "platformDisconnect", ex);
        }
        finally
        {
            httpClient = null;
            responseEntity = null;
            httpPost = null;
            httpGet = null;
        }
    }

    protected int platformSend(byte[] bytes, int offset, int length) throws IOException
    {
        // Copies just the requested slice, so offset 4 with length 10 sends bytes 4 through 13.
        ByteArrayEntity requestEntity = new ByteArrayEntity(Arrays.copyOfRange(bytes, offset, offset + length));
        requestEntity.setContentType("binary/octet-stream");
        // Uses httpPost, so this only works after platformConnect chose POST.
        this.httpPost.setEntity(requestEntity);
        this.httpResponse = httpClient.execute(this.httpPost);
        
        return 0;
    }
    
    protected int platformGetHttpResponseCode() throws IOException
    {
        if (!isPost())
        {
            // GET requests are executed here, so for them this call makes the network round trip.
            httpResponse = httpClient.execute(httpGet);
        }

        return httpResponse.getStatusLine().getStatusCode();
    }

    protected String platformGetHttpResponseMessage() throws IOException
    {
        return httpResponse.getStatusLine().getReasonPhrase();
    }
    
    protected long platformGetResponseLength()
    {
        if (this.responseEntity == null)
        {
            this.responseEntity = httpResponse.getEntity();
        }
        // Apache reports a negative length when the size is unknown, for example with a chunked
        // response.
        return this.responseEntity.getContentLength();
    }

    protected InputStream platformGetInputStream() throws IOException
    {
        return this.responseEntity.getContent();
    }
}
