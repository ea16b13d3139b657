/*
 * Stand-in for AdMob's AdRequest, which no registry here serves: a request that asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * Lacks AdMob's builder options such as addKeyword.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
