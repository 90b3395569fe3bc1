package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

/**
 * Runs createUser off the main thread with the values captured at construction; on success it
 * marks the user data as submitted and moves on, otherwise it shows the login-failed dialog.
 */
class SubmitTask extends AsyncTask<Void, Void, Boolean>{
	final UserDataFragment m;
	final String firstValue;
	final String secondValue;
	final String thirdValue;
	final String fourthValue;
	final int ageValue;
	final String fifthValue;
	final String sixthValue;
	final long dateMillis;
	SubmitTask(UserDataFragment i,String j,String k,String l,String v,int w,String x,String y, long z)
	{
		m = i;
		firstValue = j;
		secondValue = k;
		thirdValue = l;
		fourthValue = v;
		ageValue = w;
		fifthValue = x;
		sixthValue = y;
		dateMillis = z;
	}
	protected Boolean doInBackground(Void... params) {
		return MainActivity.authManager.createUser(firstValue, secondValue,
				thirdValue, fourthValue, ageValue, fifthValue,
				sixthValue, dateMillis);
	}
	protected void onPostExecute(Boolean result) {
		// Auto-unboxing: a null result from createUser would throw here on the main thread.
		if(result){
			MainActivity.startContestTask();
			m.showTargetFragment();
		}
		else m.showLoginFailedDialog();
	}
}
