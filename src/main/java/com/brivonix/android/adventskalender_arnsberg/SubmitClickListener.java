package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;
import android.widget.Toast;

/**Submits the user data*/
class SubmitClickListener implements View.OnClickListener {
	final UserDataFragment fragment;
	SubmitClickListener(UserDataFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Each field passes through replaceQuotes first; a null result for any field, an empty zip or
	 * any exception (such as a non-numeric zip in Integer.parseInt) shows the same completion
	 * toast instead of submitting.
	 */
	public void onClick(View v) {
		String lastName, surName, street, streetNr, city, phone;
		try{
			surName = MainActivity.authManager.replaceQuotes(fragment.surnameField.getText().toString());
			lastName = MainActivity.authManager.replaceQuotes(fragment.lastNameField.getText().toString());
			street = MainActivity.authManager.replaceQuotes(fragment.streetField.getText().toString());
			streetNr = MainActivity.authManager.replaceQuotes(fragment.streetNumberField.getText().toString());
			city = MainActivity.authManager.replaceQuotes(fragment.cityField.getText().toString());
			phone = MainActivity.authManager.replaceQuotes(fragment.phoneField.getText().toString());
			
			// The zip is checked only for emptiness here, so parsing happens inside the try and a
			// bad value lands in the catch below.
			if (lastName != null && surName != null  && street != null
					&& streetNr != null && city != null && !fragment.zipField.getText().toString().equals("")   && phone != null)
				fragment.submitUserData(lastName, surName, street,
						streetNr, Integer.parseInt(fragment.zipField.getText().toString()),
						city, phone, fragment.selectedDate);
			else Toast.makeText(fragment.getActivity().getApplicationContext(), "Bitte vervollst\u00e4ndigen Sie Ihre Daten", Toast.LENGTH_LONG).show();
		}catch(Exception e){Toast.makeText(fragment.getActivity().getApplicationContext(), "Bitte vervollst\u00e4ndigen Sie Ihre Daten", Toast.LENGTH_LONG).show();}
		
	}
}
