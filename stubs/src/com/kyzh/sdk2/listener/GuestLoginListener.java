// Stand-in for the channel SDK (served by no registry).
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {
    void success();
    void error(String message);
}
