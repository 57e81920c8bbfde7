/*
 * Decides whether ads should be shown by asking the in-app billing library if the remove-ads
 * product has been bought. It also relays completed purchases to a BillCallback.
 */
package tech.landario.streetview.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import tech.landario.streetview.R;
import tech.landario.streetview.interfaces.BillCallback;

public class BillingHelper implements BillingProcessor.IBillingHandler {

    private BillCallback billCallback;

    public boolean showAd(Context context) {
        BillingProcessor billingProcessor =
                new BillingProcessor(context, context.getString(R.string.remove_ads_key), this);
        // A new BillingProcessor is built on every call. The result is true, meaning show ads,
        // unless the product id from the product_key resource is reported as purchased.
        return !billingProcessor.isPurchased(context.getString(R.string.product_key));
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        if (billCallback != null)
            billCallback.purchased();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {

    }
}
