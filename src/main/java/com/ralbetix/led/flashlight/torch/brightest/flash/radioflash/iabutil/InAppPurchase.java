/*
 * Drives the remove-ads purchase from one activity. The constructor registers for the store's
 * purchases-updated broadcast and binds the billing service; onServiceConnected then checks what
 * is already owned. purchaseRemoveAds starts the store's buy screen, and the store's answer comes
 * back through onActivityResul. Every store call goes through billingService, which fails while
 * unbound, and check, which turns any non-zero response code into an IabException that is shown as
 * a toast or logged. onDestroy must be called once to undo the constructor's registration and
 * binding.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.iabutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Buys remove-ads through the store's in-app billing service (version 3) and keeps
 * PrefManager.isAdRemoved in step with what the store says is owned.
 */
public class InAppPurchase implements ServiceConnection {
    public static final String SKU_REMOVE_ADS = "remove_ads";
    public static final int RC_REQUEST = 10001;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * The billing API's response codes that this class uses.
     */
    private static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_BILLING_UNAVAILABLE = 3, RESULT_ERROR = 6;

    private final Activity activity;
    private final PrefManager prefManager;
    private final IabBroadcastReceiver broadcastReceiver;
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    private IInAppBillingService service;

    /**
     * The activity must be an IabBroadcastListener: the store's purchases-updated broadcast goes to it.
     */
    public InAppPurchase(Activity activity) {
        this.activity = activity;
        prefManager = new PrefManager(activity);
        // The cast fails at construction if the activity does not implement IabBroadcastListener.
        broadcastReceiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) activity);
        activity.registerReceiver(broadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous, so the service cannot be used yet when the constructor returns.
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        // Querying on connect brings the saved flag in step with what is already owned as soon as
        // the store is reachable.
        receivedBroadcast();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /**
     * Asks the store which items are owned; remove-ads among them removes the ads.
     */
    public void receivedBroadcast() {
        try {
            // A null continuation token asks for owned items from the start, and only this one
            // answer's item list is read.
            Bundle owned = billingService().getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP, null);
            check(owned.getInt(RESPONSE_CODE), "Error refreshing inventory");
            ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // The flag is only ever set to true here; an item missing from the list leaves it as
            // it was.
            if (items != null && items.contains(SKU_REMOVE_ADS)) {
                prefManager.setAdRemoved(true);
            }
        } catch (IabException | RemoteException e) {
            Log.w("InAppPurchase", e.getMessage());
        }
    }

    public void purchaseRemoveAds() {
        try {
            Bundle buy = billingService().getBuyIntent(API_VERSION, activity.getPackageName(), SKU_REMOVE_ADS, ITEM_TYPE_INAPP, "");
            check(buy.getInt(RESPONSE_CODE), "Unable to buy item");
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The answer arrives in the activity's onActivityResult with RC_REQUEST, and the
            // activity must pass it on to onActivityResul.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);
        } catch (IabException e) {
            tell(e.getResult().getMessage());
        } catch (RemoteException | IntentSender.SendIntentException e) {
            tell(new IabResult(RESULT_ERROR, "Unable to buy item: " + e).getMessage());
        }
    }

    /**
     * Handles the store's answer to the buy intent started by purchaseRemoveAds.
     */
    public void onActivityResul(int requestCode, int resultCode, Intent data) {
        // Results for the activity's other requests pass through untouched.
        if (requestCode != RC_REQUEST) {
            return;
        }
        try {
            // A cancelled purchase produces the toast "Purchase canceled (response: 1)".
            if (resultCode == Activity.RESULT_CANCELED) {
                throw new IabException(RESULT_USER_CANCELED, "Purchase canceled");
            }
            // A missing intent and a missing response extra both count as RESULT_ERROR, so past
            // this check data is never null.
            check(data == null ? RESULT_ERROR : data.getIntExtra(RESPONSE_CODE, RESULT_ERROR), "Purchase failed");
            // Only productId is read from the purchase JSON; other fields are ignored.
            String productId = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId");
            if (SKU_REMOVE_ADS.equals(productId)) {
                prefManager.setAdRemoved(true);
                tell("Thank you! Ads are removed.");
            }
        } catch (IabException e) {
            tell(e.getResult().getMessage());
        } catch (JSONException e) {
            tell(new IabResult(RESULT_ERROR, "Bad purchase data").getMessage());
        }
    }

    public void onDestroy() {
        // Pairs with the constructor, undoing its registration and binding once each.
        activity.unregisterReceiver(broadcastReceiver);
        activity.unbindService(this);
    }

    private IInAppBillingService billingService() throws IabException {
        // Any call before onServiceConnected, or after a disconnect, fails with response 3.
        if (service == null) {
            throw new IabException(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device");
        }
        return service;
    }

    private static void check(int response, String message) throws IabException {
        // Every non-zero code is treated as an error, user-cancelled included.
        if (response != RESULT_OK) {
            throw new IabException(response, message);
        }
    }

    private void tell(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
