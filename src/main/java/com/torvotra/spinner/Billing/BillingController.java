/*
 * Connects the game to a BillingResolver. Once billing is enabled and the upgrade is purchased,
 * update unlocks the levels whose ids come from Level.getLevelId(3) and Level.getLevelId(4). The
 * upgradeApplied flag keeps repeated update calls from unlocking them again.
 */
package com.torvotra.spinner.Billing;

import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Level;

public class BillingController {
	private BillingResolver resolver;
	public boolean upgradeApplied = false, userClicked = false;
	
	public BillingController(BillingResolver resolver) {
		this.resolver = resolver;
	}
	
	public void update() {
		if (!upgradeApplied && resolver.isBillingEnabled() && resolver.isUpgradePurchased()) {						
			Prefs.unlock(Level.getLevelId(3));
			Prefs.unlock(Level.getLevelId(4));
			
			upgradeApplied = true;
		}
	}
	
	public boolean isUpgradeApplied() {
		return upgradeApplied;
	}
	
	public boolean isEnabled() {
		return resolver.isBillingEnabled();
	}
	
	public void upgrade() {
		// userClicked stays true after a purchase or restore request until the caller clears it
		// with setUserClicked.
		resolver.IAPupgrade();
		userClicked = true;
	}
	
	public void restore() {
		resolver.restorePurchases();
		userClicked = true;
	}

	public boolean isUserClicked() {
		return userClicked;
	}

	public void setUserClicked(boolean userClicked) {
		this.userClicked = userClicked;
	}
		
}
