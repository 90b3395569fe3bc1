/*
 * Collects a user's name, address, phone and birth date and submits them through SubmitTask.
 * newInstance stores the target URL under "targetURL", and onCreateView reads it back, so the two
 * keys must match. showTargetFragment and showLoginFailedDialog are entry points for code that
 * reacts to the submission.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.adorsys.android.adventskalender_arnsberg.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserDataFragment extends Fragment {

    /**
     * The birth date field only displays the chosen date. Typing is disabled and clicks open
     * datePicker.
     */
    EditText surnameField, lastNameField, streetField, streetNumberField, zipField, cityField, phoneField, birthDateField;
    DatePickerDialog datePicker;
    long selectedDate;
    SimpleDateFormat dateFormat;
    String targetUrl;
    public UserDataFragment() {
    }

    /**
     * DatePickerDialog months start at 0, so the picker opens on 30 July 1990.
     */
    private void createDatePicker() {
        datePicker = new DatePickerDialog(getActivity(), R.style.Base_Theme_AppCompat_Dialog,
                new DateSetListener(this), 1990, 6, 30);
    }
    public static UserDataFragment newInstance(String url) {

        UserDataFragment fragment = new UserDataFragment();
        Bundle args = new Bundle();
        args.putString("targetURL", url);

        fragment.setArguments(args);

        return fragment;
    }

    public void showTargetFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        WebFragment fragment;
        // The choice rests on a substring. An empty targetUrl, the default when the argument is
        // missing, gets the "Gewinnspiel" title.
        if (targetUrl.contains("donation")) {
            fragment = WebFragment.newInstance(targetUrl, "Spenden");
        } else {
            fragment = WebFragment.newInstance(targetUrl, "Gewinnspiel");
        }

        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.fragmentContainer, fragment );
        // Unlike the menu's transaction, this replace is not added to the back stack, so back does
        // not return to this form.
        transaction.commit();
    }

    public void showLoginFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(R.string.loginfail_title);
        dialog.setMessage(getString(R.string.loginfail_message));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btn_ok), new UserDataDismissListener(this));
        dialog.show();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.userdata, container,
                false);
        targetUrl = getArguments().getString("targetURL","");
        surnameField = (EditText) rootView.findViewById(R.id.txt_surname);
        lastNameField = (EditText) rootView.findViewById(R.id.txt_lastname);
        streetField = (EditText) rootView.findViewById(R.id.txt_street);
        streetNumberField = (EditText) rootView.findViewById(R.id.txt_streetnumber);
        zipField = (EditText) rootView.findViewById(R.id.txt_plz);
        cityField = (EditText) rootView.findViewById(R.id.txt_city);
        phoneField = (EditText) rootView.findViewById(R.id.txt_phone);
        birthDateField = (EditText) rootView.findViewById(R.id.dateView);
        birthDateField.setInputType(InputType.TYPE_NULL);
        // Locale.US keeps the digits and pattern independent of the device language.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy",
                Locale.US);
        birthDateField.setOnClickListener(new DatePickerClickListener(this));
        // This must run before a click can reach DatePickerClickListener; otherwise datePicker
        // would still be null.
        createDatePicker();
        Button btn = (Button) rootView.findViewById(R.id.btn_send);
        btn.setOnClickListener(new SubmitClickListener(this));
        return rootView;
    }
    /**
     * The task runs asynchronously, so this returns before the data is sent.
     */
    public void submitUserData(String surname, String lastname, String street, String streetNumber, int plz, String city, String phone, long date){
        new SubmitTask(this, surname,lastname,street,streetNumber,plz,city,phone,date).execute();
    }
}
