package com.lorrevia.app.canstsmarthome.utility;

public class Request {

    /**
     * RequestQueue treats 1 as a write; any other value is a read.
     */
    public byte requestType;
    public String groupAddress;
    /**
     * Must be one of the data point types that RequestQueue.run switches on. For any other value
     * nothing is sent and the request is removed without a callback.
     */
    public String dpt;
    public Object value;

    // number of attempts to send/receive; once it reaches zero the request queue drops the request
    public int hopeCount = 2;

    //delay before execute the request in millisecond(if = 0 then must execute immediately)
    public int requestDelay = 0;

    private ResponseListener responseListener;

    public Request(byte requestType, String groupAddress, String dpt, Object value){
        this.requestType = requestType;
        this.groupAddress = groupAddress;
        this.dpt = dpt;
        this.value = value;
    }

    public void setResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    /**
     * Both fire methods do nothing when no listener is set. RequestQueue calls them on its worker
     * thread.
     */
    public void fireOnResponse(Object response){
        if(responseListener != null)
            responseListener.onSuccessResponse(response);
    }

    public void fireOnError(Exception e){
        if(responseListener != null)
            responseListener.onError(e);
    }
}
