/*
 * Sends the collected user data to authManager.createUser on a background thread. On the UI
 * thread, success starts the contest task and switches the fragment to its target page, and
 * failure shows the login-failed dialog.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.os.AsyncTask;

class SubmitTask extends AsyncTask<Void, Void, Boolean>{
	final UserDataFragment fragment;
	final String lastName;
	final String firstName;
	final String street;
	final String houseNumber;
	final int zipCode;
	final String city;
	final String phone;
	/**
	 * Epoch milliseconds, as DateSetListener stores in the fragment's selectedDate.
	 */
	final long birthday;
	SubmitTask(UserDataFragment fragment,String lastName,String firstName,String street,String houseNumber,int zipCode,String city,String phone, long birthday)
	{
		this.fragment = fragment;
		this.lastName = lastName;
		this.firstName = firstName;
		this.street = street;
		this.houseNumber = houseNumber;
		this.zipCode = zipCode;
		this.city = city;
		this.phone = phone;
		this.birthday = birthday;
	}
	protected Boolean doInBackground(Void... params) {
		return MainActivity.authManager.createUser(lastName, firstName,
				street, houseNumber, zipCode, city,
				phone, birthday);
	}
	protected void onPostExecute(Boolean result) {
		if(result){
			MainActivity.startContestTask();
			fragment.showTargetFragment();
		}
		else fragment.showLoginFailedDialog();
	}
}
