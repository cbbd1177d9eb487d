/*
 * Holds one pay-data string, JSON text in the tests, that a plugin's pay receives.
 */
package com.brivivia.supersdk.common.bean;

public class PayInfoBean {
    private String serverPayData;

    public String getServerPayData() { return serverPayData; }
    public void setServerPayData(String serverPayData) { this.serverPayData = serverPayData; }
}
