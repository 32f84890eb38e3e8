package com.obrevio.login;

/**
 * Told which choice of a picker dialog the user took (for sign-in: 0 Google, else Apple).
 */
public interface PlanInfo {
    void onSelected(int choice);
}
