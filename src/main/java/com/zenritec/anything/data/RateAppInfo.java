/*
 * Plain holder of a message, a status and an id, all strings.
 */
package com.zenritec.anything.data;

import com.google.gson.Gson;

public class RateAppInfo {

    protected static final Gson k_GSON = new Gson();

    public String message;
    public String status;
    public String id;

}
