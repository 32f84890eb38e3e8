package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.PasswordScreenBinding;

/**
 * The lock screen that the base activities open on the return from the home screen while an app
 * passcode is set ("isSetPass"): the right passcode closes it, Back leaves the app.
 */
public class Activity_HomeBack extends AppCompatActivity {
    private PasswordScreenBinding binding;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PasswordScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        binding.passwordKeyboardView.setOnKeyClickListener((keyLabel, isDeleteKey) -> {
            if (isDeleteKey) {
                binding.passwordInputView.deleteChar();
            } else if (!keyLabel.isEmpty()) {
                binding.passwordInputView.appendChar(keyLabel.charAt(0));
                if (binding.passwordInputView.isFull()) {
                    checkPasscode();
                }
            }
        });
    }

    private void checkPasscode() {
        if (binding.passwordInputView.getPassword().equals(prefs.getString("passcode", null))) {
            finish();
        } else {
            binding.passwordInputView.clear();
            binding.passwordInputView.shake();
        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
