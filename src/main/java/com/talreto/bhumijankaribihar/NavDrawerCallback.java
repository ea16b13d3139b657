package com.talreto.bhumijankaribihar;

/**
 * Any class that wants to take actions when navigation drawer items are
 * selected must implement this interface.
 */
public interface NavDrawerCallback {
	/**
	 * Called with the chosen entry and its position.
	 */
	public void onNavigationDrawerItemSelected(int position,NavItem selectedItem);
}
