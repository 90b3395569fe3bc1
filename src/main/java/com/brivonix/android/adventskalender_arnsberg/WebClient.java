/*
 * Routes every link opened in a WebFragment's WebView. URLs whose first four characters are http
 * or tel: leave the WebView, going to YoutubePlayerActivity when they contain youtube and to an
 * ACTION_VIEW intent otherwise. Among other URLs, the donation and menu markers act at once, and
 * the remaining ones need authManager.restoreSession to succeed, else the login dialog shows. Each
 * action calls back into the fragment, swaps in UserDataFragment when MainActivity.hasUserData is
 * false, or loads the URL in the same WebView.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.adorsys.android.adventskalender_arnsberg.R;

/**Handles webview links.*/
class WebClient extends WebViewClient{
    final WebFragment fragment;
    WebClient(WebFragment fragment)
    {
        this.fragment = fragment;
    }

	/**
	 * The loading view shows from onPageStarted until onPageFinished, including for pages started
	 * by later loadUrl calls.
	 */
	public void onPageFinished(WebView view, String url) {
		fragment.loadingView.setVisibility(View.GONE);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.loadingView.setVisibility(View.VISIBLE);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String sub = url.substring(0, 4);

		if (sub.equals("http") || sub.equals("www") || sub.equals("tel:")) {
			if (url.contains("youtube")) {
				try {
					// The video ID is the text after the first '=': a URL ending in ?v=abc gives
					// abc, and a URL without '=' gives the whole URL because indexOf returns -1.
					String id = url.substring(url.indexOf("=") + 1);
					Intent i = new Intent(MainActivity.getAppContext(), YoutubePlayerActivity.class);
					i.putExtra("videoID", id);
                    // Fragment.startActivity throws IllegalStateException when the fragment is not
                    // attached to an activity, and the link is then dropped.
                    fragment.startActivity(i);
				} catch (IllegalStateException e) {

				}
			} else {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				fragment.startActivity(i);
			}
		} else {
            if (url.contains("donationSuccess")) {
                if (MainActivity.hasUserData) {
                    // The donation ID is the text after the last '?', so a URL ending in
                    // donationSuccess?42 gives 42.
                    String donation_id = url.substring(url.lastIndexOf("?")+1);
                    fragment.submitDonation(donation_id);
                }
                else {
                    // Without stored user data, the form replaces the current fragment and
                    // receives the original URL.
                    FragmentTransaction user_data_transaction = fragment.getFragmentManager().beginTransaction();
                    UserDataFragment userdata = UserDataFragment.newInstance(url);
                    user_data_transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right);
                    user_data_transaction.replace(R.id.fragmentContainer, userdata);
                    user_data_transaction.commit();
                }
            }
			else if (url.contains("GOTOMENU")) {
				Intent i = new Intent(fragment.getActivity(), MainActivity.class);
				fragment.startActivity(i);
			}
			else if (url.contains("CANCEL_CLAIM")) {
				Intent i = new Intent(fragment.getActivity(), MainActivity.class);
				fragment.getActivity().startActivity(i);
                // The prize task restarts after the main screen is started.
                MainActivity.startPrizeTask();
			}
			else if (MainActivity.authManager.restoreSession()) {
				if (url.contains("WON_ITEM?")) {
                    // Stores the text after the last '?' in EventCalendarClient's static
                    // statisticId before either branch runs.
                    EventCalendarClient.statisticId = url.substring(url.lastIndexOf("?")+1);
                    if (MainActivity.hasUserData) fragment.claimPrize();
					else {
						FragmentTransaction user_data_transaction = fragment.getFragmentManager().beginTransaction();
						UserDataFragment userdata = UserDataFragment.newInstance(url);
						user_data_transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
								R.anim.slide_out_right);
						user_data_transaction.replace(R.id.fragmentContainer, userdata);
						user_data_transaction.commit();
					}
				}
                else if(url.contains("snowglobe"))
                {
                    // Reads back the flag ContestCheckTask writes, so the snowglobe page opens
                    // only while no entry is recorded for today.
                    SharedPreferences settings = fragment.getActivity().getSharedPreferences("PREF_CONTESTCHECK", Context.MODE_PRIVATE);
                    MainActivity.contestEntered = settings.getBoolean("contestEnteredToday", false);
                    if(!MainActivity.contestEntered)view.loadUrl(url);
                    else fragment.showContestAlreadyEntered();
                }
                else if(url.contains("ENTER_CONTEST"))
                {
                    // A chime plays while the contest check starts in the background;
                    // ContestCheckTask picks the result page.
                    MediaPlayer.create(fragment.getActivity(), R.raw.chimes).start();
                    fragment.enterContest();
                }
                else if(url.contains("prizes"))
                {
					// Among prize URLs, only prizeClaimed starts a claim or the data form, and any
					// other prize page loads normally.
					if (url.contains("prizeClaimed")) {
						if (MainActivity.hasUserData) {
							fragment.claimPrize();
						}
						else {
							FragmentTransaction user_data_transaction = fragment.getFragmentManager().beginTransaction();
							UserDataFragment userdata = UserDataFragment.newInstance(url);
							user_data_transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
									R.anim.slide_out_right);
							user_data_transaction.replace(R.id.fragmentContainer, userdata);
							user_data_transaction.commit();
						}
					} else view.loadUrl(url);
                }
				else {
					view.loadUrl(url);
				}
			}
			else fragment.showLoginDialog();
		}
		// True on every path, so the WebView never loads a URL by itself; pages that stay in the
		// WebView come from explicit loadUrl calls.
		return true;
	}
}
