// Stand-in for Play services' Scope: a named OAuth scope (not the real library).
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
