/*
 * Base of every response class. JsonResponseHandler accepts only its subclasses, and missing
 * fields read as 0 and null.
 */
package com.zenroro.club.sv.common.net;

/**
 * The part every server answer shares: result 1 is success, any other value comes with msg.
 */
public class HttpBaseResponse {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
