/*
 * Opens the owning UserDataFragment's date picker when the birth date field is clicked. The picker
 * is built in onCreateView before this listener is attached.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.view.View;

class DatePickerClickListener    implements android.view.View.OnClickListener
{

    DatePickerClickListener(UserDataFragment userdatafragment)
    {
        super();
        fragment = userdatafragment;
    }

    public void onClick(View v)
    {
        fragment.datePicker.show();
    }

    final UserDataFragment fragment;
}
