package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;
import android.widget.Toast;

/**Submits the user data*/
class SubmitClickListener implements View.OnClickListener {
	final UserDataFragment m;
	SubmitClickListener(UserDataFragment i)
	{
		m = i;
	}

	/**
	 * Each field passes through storeTokens first; a null result for any field, an empty zip or
	 * any exception (such as a non-numeric zip in Integer.parseInt) shows the same completion
	 * toast instead of submitting.
	 */
	public void onClick(View v) {
		String lastName, surName, street, streetNr, city, phone;
		try{
			surName = MainActivity.authManager.storeTokens(m.surnameField.getText().toString());
			lastName = MainActivity.authManager.storeTokens(m.lastNameField.getText().toString());
			street = MainActivity.authManager.storeTokens(m.streetField.getText().toString());
			streetNr = MainActivity.authManager.storeTokens(m.streetNumberField.getText().toString());
			city = MainActivity.authManager.storeTokens(m.cityField.getText().toString());
			phone = MainActivity.authManager.storeTokens(m.phoneField.getText().toString());
			
			// The zip is checked only for emptiness here, so parsing happens inside the try and a
			// bad value lands in the catch below.
			if (lastName != null && surName != null  && street != null
					&& streetNr != null && city != null && !m.zipField.getText().toString().equals("")   && phone != null)
				m.submitUserData(lastName, surName, street,
						streetNr, Integer.parseInt(m.zipField.getText().toString()),
						city, phone, m.selectedDate);
			else Toast.makeText(m.getActivity().getApplicationContext(), "Bitte vervollst\u00e4ndigen Sie Ihre Daten", Toast.LENGTH_LONG).show();
		}catch(Exception e){Toast.makeText(m.getActivity().getApplicationContext(), "Bitte vervollst\u00e4ndigen Sie Ihre Daten", Toast.LENGTH_LONG).show();}
		
	}
}
