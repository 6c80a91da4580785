/*
 * Stand-in for the Umeng share SDK's error (com.umeng.api.sns.UMSNSException), which no registry
 * serves (README, "Stand-ins").
 */
package com.umeng.api.sns;

public class UMSNSException extends Exception {

    public UMSNSException(String message) {
        super(message);
    }
}
