/*
 * Each full entry from the keypad goes to onEntered, which keeps the first, compares the second
 * with it and either saves the code or clears firstEntry for a fresh try.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;


import app.ui.binding.PasswordScreenBinding;

/**
 * Sets the app passcode that Activity_HomeBack asks for: the code is typed twice, then stored
 * with "isSetPass". A second code that differs starts over.
 */
public class Activity_ChangePass extends BaseAnalyticsActivity {
    private PasswordScreenBinding binding;
    private String firstEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PasswordScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The delete key removes one character; any other key adds the first character of its
        // label, and a key with an empty label does nothing.
        binding.passwordKeyboardView.setOnKeyClickListener((keyLabel, isDeleteKey) -> {
            if (isDeleteKey) {
                binding.passwordInputView.deleteChar();
            } else if (!keyLabel.isEmpty()) {
                binding.passwordInputView.appendChar(keyLabel.charAt(0));
                if (binding.passwordInputView.isFull()) {
                    onEntered(binding.passwordInputView.getPassword());
                }
            }
        });
    }

    private void onEntered(String code) {
        // The box is emptied first, so each entry, including a retry after a mismatch, starts
        // blank.
        binding.passwordInputView.clear();
        if (firstEntry == null) {
            firstEntry = code;
        } else if (firstEntry.equals(code)) {
            SharedPreferences prefs = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
            // commit writes synchronously, so the code is stored before the screen closes.
            prefs.edit().putString("passcode", code).putBoolean("isSetPass", true).commit();
            finish();
        } else {
            firstEntry = null;
            binding.passwordInputView.shake();
        }
    }
}
