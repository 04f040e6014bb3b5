/*
 * Login screen. On creation it shows the installed app's version name, prefills the user name and
 * password fields from the values saved in DataStorage, and creates a VolleyRequests helper.
 * Pressing the login button trims both fields and passes them, together with the remember-me
 * checkbox state, to VolleyRequests.checkLogin. Pressing back closes the screen.
 */
package com.valsaro.www.eosuruchi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.www.eosuruchi.requests.VolleyRequests;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText etUsername, etPassword;
    public CheckBox cbRememberMe;
    private Button login;
    private VolleyRequests volleyRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Reads this app's own package info to get the version name shown in tvVersion.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(version);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        login = findViewById(R.id.login);
        cbRememberMe = findViewById(R.id.cbRememberMe);
        login.setOnClickListener(this);
        DataStorage dataStorage = new DataStorage(this);
        // Created within onCreate, so it exists before any click can reach onClick, which relies
        // on it.
        volleyRequests = new VolleyRequests(this);
        // Both fields show empty strings if nothing has been saved yet, because getLoginDetails
        // falls back to "".
        HashMap<String, String> hashMap = dataStorage.getLoginDetails();

        etUsername.setText(hashMap.get("user"));
        etPassword.setText(hashMap.get("pass"));

    }

    @Override
    public void onClick(View v) {
        // Compares by reference; the activity is registered as the listener only on the login
        // button, and any other view is ignored.
        if(v == login) {
            String user = etUsername.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();
            // Leading and trailing spaces are removed from both inputs, so a password that begins
            // or ends with a space is sent without it.
            boolean rememberMe = cbRememberMe.isChecked();

            volleyRequests.checkLogin(user, pass, rememberMe);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
