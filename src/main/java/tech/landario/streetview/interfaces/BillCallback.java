/*
 * One-method hook that BillingHelper invokes after a product purchase completes.
 */
package tech.landario.streetview.interfaces;

public interface BillCallback {
    void purchased();
}
