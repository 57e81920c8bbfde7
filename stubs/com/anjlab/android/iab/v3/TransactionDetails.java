// Stand-in for the anjlab in-app billing library: details of a purchase.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
