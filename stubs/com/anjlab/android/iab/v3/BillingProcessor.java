// Stand-in for the anjlab in-app billing library: billing is unavailable, nothing is purchased unless a test says so.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Purchases come only from a static set that setPurchasedForTest fills and every instance shares;
 * purchase never opens a purchase flow as the library does, but posts an error instead.
 */
public class BillingProcessor {
    private static final Set<String> purchased = new HashSet<>();
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, @Nullable Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public static synchronized void setPurchasedForTest(String productId, boolean isPurchased) {
        if (isPurchased) purchased.add(productId); else purchased.remove(productId);
    }

    public void initialize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) handler.onBillingInitialized();
        });
    }

    public boolean isPurchased(String productId) {
        synchronized (BillingProcessor.class) {
            return purchased.contains(productId);
        }
    }

    public boolean purchase(Activity activity, String productId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (handler != null) handler.onBillingError(3, null);
        });
        return false;
    }
}
