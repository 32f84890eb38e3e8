// Stand-in for FirebaseApp (com.google.firebase): Firebase's services are not rebuilt here; an
// app is only a name, which is also its persistence key.
package com.google.firebase;

public class FirebaseApp {
    private final String name;

    public FirebaseApp(String name) {
        this.name = name;
    }

    public String getPersistenceKey() {
        return name;
    }
}
