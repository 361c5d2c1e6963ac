/*
 * Robolectric shadow for WebView that keeps the address and body of the last postUrl call in
 * public fields, so a test can read what a page would have posted.
 */
package com.dradaren.quilicura;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, also keeping what postUrl posts, which Robolectric drops. */
@Implements(WebView.class)
public class SombraWebView extends ShadowWebView {

	public String urlPost;
	public byte[] datosPost;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		urlPost = url;
		datosPost = postData;
	}
}
