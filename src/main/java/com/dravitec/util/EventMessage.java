/*
 * Event object that pairs an integer code with an optional payload; the one-argument constructor
 * leaves obj null.
 */
package com.dravitec.util;

public class EventMessage {
    public int what;
    public Object obj;

    public EventMessage(int what) {
        this.what = what;
    }

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return this.what;
    }

    public Object getObj() {
        return this.obj;
    }

}
