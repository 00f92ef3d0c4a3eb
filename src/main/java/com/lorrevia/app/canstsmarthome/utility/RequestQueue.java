package com.lorrevia.app.canstsmarthome.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import tuwien.auto.calimero.GroupAddress;
import tuwien.auto.calimero.exception.KNXException;
import tuwien.auto.calimero.exception.KNXFormatException;
import tuwien.auto.calimero.link.KNXNetworkLink;
import tuwien.auto.calimero.link.KNXNetworkLinkIP;
import tuwien.auto.calimero.link.medium.TPSettings;
import tuwien.auto.calimero.process.ProcessCommunicator;
import tuwien.auto.calimero.process.ProcessCommunicatorImpl;

/**
 * Provide requests queue and send and receive data from KNX Server
 */
public class RequestQueue implements Runnable {

    private boolean stop;
    private volatile Thread t;

    private KNXNetworkLink knxLink = null;
    private ProcessCommunicator pc = null;

    /**
     * The head of the list is the request being processed. It stays there until it succeeds or its
     * hopeCount reaches zero, so a failing request is retried before any later ones.
     */
    public ArrayList<Request> requests = new ArrayList<>();


    // synchronized serial requests queue to avoid multi thread issue by notify-wait mechanism
    public synchronized void addRequestToQueue(Request request) throws InterruptedException{
        // A rejected request is never queued and its listener gets no callback; the user only sees
        // the toast.
        if (!Utility.getWifiState(AppBase.getInstance()
                .getApplicationContext())) {
            showToast(R.string.wifiConnection);
        }
        else if (!Utility.isValidGroupAddress(request.groupAddress)){
            showToast(R.string.groupAddressIsNotValid);
        }else{
            requests.add(request);
            // start does nothing while a worker thread exists. notify wakes the worker if it is
            // waiting in getRequestFromQueue.
            start();
            notify();
        }
    }

    /**
     * Requests also come from worker threads (the lighting screen's poller), and a toast can only
     * be shown from the main thread.
     */
    private void showToast(final int messageId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = AppBase.getInstance().getApplicationContext();
                Utility.showToast(context, context.getString(messageId));
            }
        });
    }

    /**
     * Blocks while the list is empty. It takes the head without removing it and decrements
     * hopeCount on every take, so the default of 2 allows two attempts. A worker that cancel has
     * replaced takes nothing; the InterruptedException lets run() end it.
     */
    private synchronized Request getRequestFromQueue() throws InterruptedException{
        while(requests.size() == 0 && t == Thread.currentThread()){
            wait();
        }
        if (t != Thread.currentThread())
            throw new InterruptedException();
        Request request = requests.get(0);
        request.hopeCount--;
        return request;
    }

    // open connection with KNX Server
    public void openKnx() throws KNXException, InterruptedException, UnknownHostException {

        // Port 0 lets the system choose a free local port on the Wi-Fi address.
        InetSocketAddress localEP = new InetSocketAddress( InetAddress.getByName(Utility.wifiIpAddress(AppBase.getInstance().getApplicationContext())), 0);

        // to protect single knxLink and pc (communicator) open or close
        if (knxLink == null || !knxLink.isOpen()) {
            // A link that dropped on its own still has the communicator bound to it.
            closeKnx();
            // Service mode 1 tunnels to the project's tunnelling endpoint; any other value routes
            // through its multicast endpoint. A non-numeric port throws here and reaches the
            // listener through onError.
            if (Constants.project.getServiceMode() == 1) {
                InetSocketAddress remoteEP = new InetSocketAddress( Constants.project.getTunnellingIp(), Integer.valueOf(Constants.project.getTunnellingPort()));
                knxLink = new KNXNetworkLinkIP(KNXNetworkLinkIP.TUNNELING,	localEP, remoteEP, false, TPSettings.TP1);
            } else {
                InetSocketAddress remoteEP = new InetSocketAddress( Constants.project.getMulticastIp(), Integer.valueOf(Constants.project.getMulticastPort()));
                knxLink = new KNXNetworkLinkIP(KNXNetworkLinkIP.ROUTING, localEP, remoteEP, false, TPSettings.TP1);
            }
        }
        // The communicator stays bound to the link it was created with until closeKnx clears both,
        // as above whenever a new link is built.
        if(pc == null)
            pc = new ProcessCommunicatorImpl(knxLink);
    }

    // close connection with KNX Server
    public void closeKnx(){
        // Detaches the communicator before the link it uses is closed.
        if (pc != null) {
            pc.detach();
            pc = null;
        }
        if(knxLink != null && knxLink.isOpen()){
            knxLink.close();
            knxLink = null;
        }
    }

    /**
     * Clears t so that a later start creates a fresh thread; the old one ends at its next check.
     */
    public synchronized void cancel() throws InterruptedException {

        stop = true;
        requests.clear();
        closeKnx();
        t = null;
        notify();
    }


    @Override
    public void run() {

        // Only the thread in t works the queue, so a worker that outlives cancel ends.
        while (!stop && t == Thread.currentThread()) {
            try {
                Request request = getRequestFromQueue();

                // Checked again after the wait so nothing is sent once cancel has set stop.
                if(stop)
                    break;

                try {
                        // The delay is applied on every attempt, including retries.
                        if (request.requestDelay != 0)
                            Thread.sleep(request.requestDelay);

                        openKnx();

                        // request type 1 is a write, anything else is a read
                        if(request.requestType == 1){
                            // For 9.001 the value must be a Float, and for 5.x an Integer. A wrong
                            // type throws ClassCastException, which is reported through onError
                            // and retried while hopeCount lasts.
                            switch (request.dpt) {
                                case "9.001":
                                    pc.write(new GroupAddress(request.groupAddress),(Float)request.value);
                                    break;
                                case "5.001":
                                case "5.004":
                                case "5.010":
                                    pc.write(new GroupAddress(request.groupAddress),(Integer) request.value, request.dpt);
                                    break;
                                case "1.001":
                                case "1.008":
                                    // Accepts either a Boolean or an Integer. An Integer fails the
                                    // Boolean cast, so any non-zero value becomes true.
                                    Boolean b = false;
                                    try {
                                        b = (Boolean) request.value;
                                    } catch (Exception e) {
                                        b = ((int) request.value != 0);
                                    }
                                    pc.write( new GroupAddress(request.groupAddress), b.booleanValue());
                                    break;
                            }
                        }else {
                            // Reads are supported only for 1.001, 1.002, 5.001, 5.010 and 9.001.
                            switch (request.dpt) {
                                case "1.001":
                                case "1.002":
                                    boolean boolSatus = pc.readBool(new GroupAddress(request.groupAddress));
                                    request.fireOnResponse(boolSatus);
                                    break;
                                case "5.001":
                                case "5.010": // HVAC mode number
                                    int intStatus = pc.readUnsigned(new GroupAddress(request.groupAddress), request.dpt);
                                    request.fireOnResponse(intStatus);
                                    break;
                                case "9.001": // 2 byte Float values
                                    float floatStatus = pc.readFloat(new GroupAddress(request.groupAddress));
                                    request.fireOnResponse(floatStatus);
                                    break;
                            }
                        }

                        // Reached only when no exception was thrown, including when no data point
                        // type matched.
                        synchronized (this) {
                            requests.remove(request);
                        }

                }catch (KNXFormatException e) {
                    request.fireOnError(e);
                } catch (KNXException e) {
                    request.fireOnError(e);
                }catch (Exception e){
                    request.fireOnError(e);
                }finally {
                    // check hope count
                    if (request.hopeCount == 0) {
                        synchronized (this) {
                            requests.remove(request);
                        }
                    }
                }

            } catch (InterruptedException e) {
                // if enter in fun before any notify
                continue;
            }
        }
        // Closes the link when the loop exits, unless a newer worker has taken the queue and uses it.
        if (t == Thread.currentThread())
            closeKnx();
    }

    public void start() {
        if (t == null) {
            // Drops any leftover link so the new thread's openKnx builds a fresh one.
            closeKnx();
            stop = false;
            t = new Thread(this, "RequestQueue");
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        }
    }
}
