package com.zenrimex.cloudphotoframes.Fragments;

/**
 * Lets callers ask a fragment to rebuild its list. An implementation may do nothing.
 */
public interface UpdateFragment {
	/**
	 * Method that can be called to refresh the page
	 */
	void refreshpage();
}
