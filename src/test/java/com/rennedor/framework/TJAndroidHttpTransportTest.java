/*
 * Tests TJAndroidHttpTransport against TJWebServicesStandIn, a local web service started before
 * each test and stopped after it. One test runs whole POSTs through beginPost and waits for the
 * listener's didFinish summaries. The other drives the connect, send, response-code and disconnect
 * steps one by one to check which bytes reach the server.
 */
package com.rennedor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rennedor.stubs.TJWebServicesStandIn;
import com.rennedor.tenthousand.TKHomeScreen;
import com.rennedor.tenthousand.TKTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The Apache transport against the web services stand-in. */
@RunWith(TKTestRunner.class)
public class TJAndroidHttpTransportTest {
    private TJWebServicesStandIn web;
    private String uploadUrl;

    @Before
    public void startWeb() throws Exception {
        Robolectric.buildActivity(TKHomeScreen.class).setup();
        web = TJWebServicesStandIn.start(0);
        uploadUrl = "https://localhost:" + web.getPort() + TJWebServicesStandIn.UPLOAD_PATH;
    }

    @After
    public void stopWeb() {
        web.stop();
    }

    @Test
    public void aTransportUsedAgainReportsOnlyItsNewRequest() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once yields a port that was free and now has no
        // listener, so the first POST is expected to fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        TJAndroidHttpTransport transport = new TJAndroidHttpTransport();
        // Capacity 2 fits both summaries. poll waits up to ten seconds and returns null if
        // didFinish never runs, so a missing callback fails on the exitCode read instead of
        // hanging.
        final BlockingQueue<TJHttpSummary> done = new ArrayBlockingQueue<TJHttpSummary>(2);
        transport.setListener(new TJHttpTransportListener() {
            public void stateDidChange(int newState) { }
            public void didReceiveBytes(long receivedBytes, long totalReceivedBytes) { }
            public void didFinish(TJHttpSummary summary) { done.add(summary); }
        });

        transport.beginPost("https://localhost:" + closed + TJWebServicesStandIn.UPLOAD_PATH, new byte[] { 1 });
        TJHttpSummary failed = done.poll(10, TimeUnit.SECONDS);
        assertEquals(TJHttpTransport.ERROR_SEND_EXCEPTION, failed.exitCode);
        assertNotNull(failed.caughtException);

        // The same transport is reused, and the second summary must show success with no caught
        // exception, so nothing from the failed first request may carry over into it.
        transport.beginPost(uploadUrl, new byte[] { 2 });
        TJHttpSummary ok = done.poll(10, TimeUnit.SECONDS);
        assertEquals(TJHttpTransport.ERROR_SUCCESS, ok.exitCode);
        assertNull(ok.caughtException);
    }

    @Test
    public void sendPostsOnlyTheGivenPartOfTheBuffer() throws Exception {
        TJAndroidHttpTransport transport = new TJAndroidHttpTransport();
        // Setting the fields directly skips beginPost, so each platform step runs on the test
        // thread in the order written.
        transport.httpMethod = TJHttpTransport.HTTP_METHOD_POST;
        transport.url = uploadUrl;
        transport.sendBuffer = new byte[] { 9, 1, 2, 3, 9 };
        transport.platformConnect();
        // Offset 1 and length 3 pick the bytes 1, 2, 3; the 9s at both ends must not reach the
        // server.
        transport.platformSend(transport.sendBuffer, 1, 3);
        assertEquals(200, transport.platformGetHttpResponseCode());
        transport.platformDisconnect();
        assertArrayEquals(new byte[] { 1, 2, 3 }, web.getLastUpload().payload());
    }
}
