/*
 * Login form. The button reads both fields, calls BriefcaseManager.login on the main thread, and
 * pops the back stack once that call returns.
 */
package com.pelvatro.briefcase;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelvatro.fdc2016.R;

/**
 * Takes the attendee's e-mail and password, stores them, syncs the briefcase and events with
 * the event server, then returns to the previous screen.
 */
public class BriefcaseLoginFragment extends Fragment {
    EditText _email;
    EditText _password;
    Button _btn_login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_briefcase_login, null);
        getActivity().getActionBar().setTitle(R.string.login);
        _email = (EditText) view.findViewById(R.id.et_email);
        _password = (EditText) view.findViewById(R.id.et_password);
        _btn_login = (Button) view.findViewById(R.id.btn_login);
        _btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed but the password is passed exactly as typed, so spaces in
                // it are kept. Empty fields are passed on as empty strings.
                BriefcaseManager.get(getActivity()).login(_email.getText().toString().trim(), _password.getText().toString());
                // Runs only after login has returned, because login is called synchronously on
                // this line.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
