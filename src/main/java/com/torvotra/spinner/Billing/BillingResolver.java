package com.torvotra.spinner.Billing;

/**
 * Platform billing hook, polled by BillingController.update() on every call.
 */
public interface BillingResolver {
	public boolean isBillingEnabled();
	
	public void processPurchases();
	
	/**
	 * Called from the billing controller to make the purchase
	 */
	public void IAPupgrade();
	
	/**
	 * 
	 * @return	true when the upgrade is purchased
	 */
	public boolean isUpgradePurchased();
	
	
	public void restorePurchases();
}
