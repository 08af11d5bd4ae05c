/*
 * Wraps a billing response in a user message: new IabResult(1, "Purchase canceled") gives
 * "Purchase canceled (response: 1)".
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil;

/**
 * The outcome of a call to the store's billing service, as a message for the user that names the
 * response code.
 */
public class IabResult {
    String mMessage;

    public IabResult(int response, String message) {
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }
}
