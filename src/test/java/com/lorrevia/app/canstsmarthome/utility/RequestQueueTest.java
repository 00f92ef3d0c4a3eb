/*
 * Tests AppBase.requestQueue against the KNX gateway that KnxTestBase provides through its gateway
 * field and assertWrites. Each request is queued with a listener that records the answer or the
 * error, keyed by group address. Type 1 requests are writes, checked through the gateway's decoded
 * writes. Type 2 requests are reads, answered into the map. Further tests cover tunnelling versus
 * routing, a dropped tunnel, cancelling, retries, unknown data point types, and refusal when the
 * address is bad or Wi-Fi is off.
 */
package com.lorrevia.app.canstsmarthome.utility;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.KnxTestBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.host.HomeWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest extends KnxTestBase {
    /**
     * A concurrent map, because the listeners run on the queue's worker, not the test thread. A
     * second answer for the same address replaces the first.
     */
    private final Map<String, Object> answers = new ConcurrentHashMap<>();

    private void queue(byte type, String address, String dpt, Object value) throws Exception {
        final Request request = new Request(type, address, dpt, value);
        request.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                answers.put(address, response);
            }

            @Override
            public void onError(Exception e) {
                answers.put(address, e);
            }
        });
        AppBase.requestQueue.addRequestToQueue(request);
    }

    /**
     * Shared by the tunnelling (mode 1) and routing (mode 2) tests, so both must produce the same
     * bus traffic.
     */
    private void writeAndReadEveryDataPointType() throws Exception {
        queue((byte) 1, "1/2/2", "1.001", true);
        queue((byte) 1, "4/1/1", "1.008", 1);
        queue((byte) 1, "1/1/2", "5.001", 40);
        queue((byte) 1, "3/1/1", "5.004", 200);
        queue((byte) 1, "2/1/1", "5.010", 5);
        queue((byte) 1, "5/1/4", "9.001", 21.5f);
        // The writes are expected in queue order, as the gateway reads them; for example, the
        // 1.008 value 1 appears as down.
        assertWrites("1/2/2 on", "4/1/1 down", "1/1/2 40", "3/1/1 200", "2/1/1 5", "5/1/4 21.5");

        queue((byte) 2, "1/2/1", "1.001", null);
        queue((byte) 2, "1/2/3", "1.002", null);
        queue((byte) 2, "1/1/1", "5.001", null);
        queue((byte) 2, "6/1/10", "9.001", null);
        // Reads are answered asynchronously, so the test waits for all four before checking them.
        Wait.until(() -> answers.size() == 4);
        assertEquals(true, answers.get("1/2/1"));
        assertEquals(false, answers.get("1/2/3"));
        assertEquals(40, answers.get("1/1/1"));
        assertEquals(23.5f, answers.get("6/1/10"));
    }

    @Test
    public void tunnellingWritesAndReadsEveryDataPointType() throws Exception {
        Constants.project.setServiceMode(1);
        writeAndReadEveryDataPointType();
    }

    @Test
    public void routingWritesAndReadsEveryDataPointType() throws Exception {
        Constants.project.setServiceMode(2);
        writeAndReadEveryDataPointType();
    }

    @Test
    public void tunnelClosedByTheGatewayIsOpenedAgainForTheNextRequest() throws Exception {
        Constants.project.setServiceMode(1);
        queue((byte) 1, "1/2/2", "1.001", true);
        assertWrites("1/2/2 on");
        // After the gateway drops the tunnel, the second write still arriving shows that the queue
        // opens a new connection.
        gateway.disconnect();
        queue((byte) 1, "1/2/2", "1.001", false);
        assertWrites("1/2/2 on", "1/2/2 off");
    }

    @Test
    public void cancelDuringARequestLeavesOneWorker() throws Exception {
        queue((byte) 2, "1/1/2", "5.001", null); // 1/1/2 has no value, so the read waits for an answer
        // The pause gives the worker time to pick up the read and block on it, so the cancel comes
        // in the middle of a request.
        Thread.sleep(300);
        AppBase.requestQueue.cancel();
        queue((byte) 1, "1/2/2", "1.001", true);
        assertWrites("1/2/2 on");
        // Counts the live threads named RequestQueue; after the cancel and a new request, exactly
        // one must be left.
        Wait.until(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("RequestQueue")).count() == 1);
    }

    @Test
    public void failingRequestIsRetriedUntilHopeCountRunsOutThenDropped() throws Exception {
        final AtomicInteger errors = new AtomicInteger();
        Request request = new Request((byte) 1, "5/1/4", "9.001", 21); // 9.001 needs a Float
        request.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
            }

            @Override
            public void onError(Exception e) {
                errors.incrementAndGet();
            }
        });
        AppBase.requestQueue.addRequestToQueue(request);
        queue((byte) 1, "1/2/2", "1.001", false);
        assertWrites("1/2/2 off");
        // Two errors for one failing request means it was tried twice before being dropped. The
        // later write arriving shows that the queue moved past it.
        assertEquals(2, errors.get());
        assertTrue(AppBase.requestQueue.requests.isEmpty());
    }

    @Test
    public void unknownDataPointTypeIsDroppedWithoutCallback() throws Exception {
        // 14.068 is a data point type the queue does not handle, so no listener is called and the
        // request leaves the queue.
        queue((byte) 2, "1/1/1", "14.068", null);
        queue((byte) 1, "1/2/2", "1.001", true);
        assertWrites("1/2/2 on");
        assertTrue(answers.isEmpty());
        assertTrue(AppBase.requestQueue.requests.isEmpty());
    }

    @Test
    public void invalidAddressOrNoWifiToastsAndQueuesNothing() throws Exception {
        queue((byte) 1, "1/2/x", "1.001", true);
        // The toast is posted to the main looper, so the looper has to run before it can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.groupAddressIsNotValid), ShadowToast.getTextOfLatestToast());
        HomeWifi.disconnect();
        new Thread(() -> { // as the lighting screen's poller does
            try {
                queue((byte) 1, "1/2/2", "1.001", true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        Wait.until(() -> ShadowToast.getTextOfLatestToast().equals(RuntimeEnvironment.getApplication().getString(R.string.wifiConnection)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifiConnection), ShadowToast.getTextOfLatestToast());
        assertTrue(AppBase.requestQueue.requests.isEmpty());
        // The pause gives the worker time, so any write that got through would show in the
        // gateway's list.
        Thread.sleep(300);
        assertTrue(gateway.writes().isEmpty());
    }
}
