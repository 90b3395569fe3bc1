/*
 * Closes the video overlay of a WebFragment on any touch by removing the fragment tagged
 * YOUTUBE_FRAGMENT_WEB, if present, and hiding the overlay view.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * TouchListener that allows dismissal of the youtube
 * overlay, when it is touched.
 */
class OverlayTouchListener implements View.OnTouchListener {

	final WebFragment fragment;

	OverlayTouchListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Fragment overlayDisplayedFragment = fragment.getFragmentManager()
				.findFragmentByTag("YOUTUBE_FRAGMENT_WEB");
		// With no fragment under that tag, only the overlay view is hidden.
		if (overlayDisplayedFragment != null) {
			fragment.getFragmentManager().beginTransaction().remove(overlayDisplayedFragment)
			.commit();
		}
		fragment.overlay.setVisibility(View.GONE);
		// Returning true consumes every touch, so views under the overlay do not receive it.
		return true;
	}

}
