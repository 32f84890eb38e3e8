package com.obrevio.tinyscanfree;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The me tab's debug entry (its view id is in no layout of this build): an empty screen.
 */
public class Activity_DebugTest extends AppCompatActivity {
}
