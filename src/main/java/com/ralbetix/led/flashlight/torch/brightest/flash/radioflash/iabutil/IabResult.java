package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil;

/**
 * The outcome of a call to the store's billing service: its response code and a message for the
 * user.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
