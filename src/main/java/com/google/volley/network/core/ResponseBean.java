/*
 * Generic reply envelope with public fields; T is the payload type, and data is null until set.
 */
package com.google.volley.network.core;

/**
 * The server's reply: {"success":true,"code":..,"errorCode":..,"msg":..,"data":{...}}.
 */
public class ResponseBean<T> {
    public boolean success;
    public int code;
    public int errorCode;
    public String msg;
    public T data;
}
