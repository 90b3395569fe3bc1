/*
 * Shows one page of the local web frames in a WebView and carries out the server actions those
 * pages trigger. newInstance stores the target URL and title as arguments, updates the share text
 * when the title matches a section name, and can start a prize claim or donation immediately.
 * onCreateView configures the WebView with JavaScript, no cache and a WebClient that routes links,
 * then loads the target. The async tasks report back through callbacks here that load result pages
 * from the files directory or show dialogs.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.io.File;

public class WebFragment extends Fragment {
    /**
     * Set in onCreateView; the contest result pages build their file URLs from it, while
     * onPrizeClaimed and onDonationSuccess use MainActivity.filesDir.
     */
    public File filesDir;
    /**
     * Shown and hidden by WebClient around each page load.
     */
    View loadingView;
    /**
     * Hidden on creation and hidden again by OverlayTouchListener on touch.
     */
    FrameLayout overlay;

	/**
	 * Null until onCreateView runs, and onPrizeClaimed and onDonationSuccess test that to decide
	 * where their page goes.
	 */
	private WebView webView;

	/**
	 * Create this Fragment with the given parameters.
	 *
	 * @param url
	 *            The URL to be displayed
	 * @param name
	 *            The title of the displayed page
	 * @return A new WebFragment instance
	 */
	public static WebFragment newInstance(String url, String name) {
		WebFragment fragment = new WebFragment();
		Bundle args = new Bundle();
		args.putString("targetURL", url);
		args.putString("targetName", name);
		// The share text changes only when the name equals a section title exactly; any other name
		// leaves the previous share text in place.
		if(name.equals(MainActivity.getAppContext().getString(R.string.voucher)))MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.voucher_url));
        if(name.equals(MainActivity.getAppContext().getString(R.string.contests))) MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.contests_url));
        if(name.equals(MainActivity.getAppContext().getString(R.string.events))) MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.events_url));
        if(name.equals(MainActivity.getAppContext().getString(R.string.donate))) MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.donate_url));
        if(name.equals(MainActivity.getAppContext().getString(R.string.greetings))) MainActivity.setShareText(MainActivity.getAppContext().getString(R.string.greetings_url));
        // Both tasks start here, before the fragment has a view; a callback that comes first
        // leaves its page as the target URL that onCreateView loads.
        if(url.contains("prizeClaimed"))fragment.claimPrize();
        // The donation ID is the text after the last '?' in the URL.
        if(url.contains("donationSuccess"))fragment.submitDonation(url.substring(url.lastIndexOf("?")+1));
		fragment.setArguments(args);
		return fragment;
	}

    /**
     * Its button opens LoginActivity through LoginDialogListener.
     */
    public void showLoginDialog(){
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity()).create();
        loginDialog.setTitle(getString(R.string.nologin_title));
        loginDialog.setMessage(getString(R.string.nologin_message));
        loginDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btn_login), new LoginDialogListener(this));
        loginDialog.show();
    }

    public void enterContest(){
        // The result arrives in showContestLost, showContestWon or showContestAlreadyEntered.
        new ContestCheckTask(this).execute();
    }

    public void showContestLost(){
        webView.loadUrl("file://"+filesDir+"/webframes/prizes/contestLost.html");
    }

    public void showContestWon(){
        webView.loadUrl("file://"+filesDir+"/webframes/prizes/contestWon.html");
    }

    /**
     * On success PrizeClaimTask calls onPrizeClaimed, which itself calls startPrizeTask.
     */
    public void claimPrize(){
        new PrizeClaimTask(this).execute();
    }

    public void onPrizeClaimed(){
        MainActivity.startPrizeTask();
        String page = "file://"+MainActivity.filesDir+"/webframes/prizes/prizeClaimed.html";
        // Before onCreateView the page replaces the target URL that onCreateView will load; once
        // the WebView exists it loads at once.
        if(webView == null) getArguments().putString("targetURL", page); else webView.loadUrl(page);
    }

    public void onDonationSuccess(){
        String page = "file://"+MainActivity.filesDir+"/webframes/donate/donationSuccess.html";
        if(webView == null) getArguments().putString("targetURL", page); else webView.loadUrl(page);
    }

    /**
     * The OK button returns to MainActivity through MainMenuDialogListener.
     */
    public void showContestAlreadyEntered(){
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity()).create();
        loginDialog.setTitle(R.string.contest_title);
        loginDialog.setMessage(getString(R.string.contest_message));
        loginDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.btn_ok), new MainMenuDialogListener(this));
        loginDialog.show();
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		filesDir = getActivity().getFilesDir();

		View webfragment = inflater.inflate(R.layout.fragment_web, container,
				false);

		this.webView = (WebView) webfragment.findViewById(R.id.webView);
        overlay = (FrameLayout)webfragment.findViewById(R.id.overlay);
        overlay.setVisibility(View.GONE);
        overlay.setOnTouchListener(new OverlayTouchListener(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load skip the WebView cache, so pages and files unpacked later
        // are read fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if(android.os.Build.VERSION.SDK_INT >= 11) webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setDefaultTextEncodingName("utf-8");
		// Missing arguments fall back to an empty string rather than null.
		String targetUrl = getArguments().getString("targetURL", "");
		String targetName = getArguments().getString("targetName", "");

		// get the views

		loadingView = webfragment.findViewById(R.id.loading);

		// Set the Clients
		webView.setWebViewClient(new WebClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		webView.loadUrl(targetUrl);
		// The activity title becomes the page name passed to newInstance.
		getActivity().setTitle(targetName);
		return webfragment;
	}

    public void submitDonation( String donationId ){
        // A true result calls onDonationSuccess, and a false one leaves the page unchanged.
        new DonationTask(this, donationId).execute();
    }

}
