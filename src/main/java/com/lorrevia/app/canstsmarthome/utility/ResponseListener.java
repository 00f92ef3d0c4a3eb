/*
 * Callback pair a Request fires: onSuccessResponse with read data, onError on failure.
 */
package com.lorrevia.app.canstsmarthome.utility;

public interface ResponseListener {

    public void onSuccessResponse(Object response);
    public void onError(Exception e);
}
