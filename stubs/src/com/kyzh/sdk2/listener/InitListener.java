// Stand-in for the channel SDK (served by no registry).
package com.kyzh.sdk2.listener;

public interface InitListener {
    void success();
    void error();
}
