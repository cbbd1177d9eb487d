// Stand-in for the channel SDK (served by no registry).
package com.kyzh.sdk2.listener;

public interface PayListener {
    void success(String orderId);
    void error(String message);
}
