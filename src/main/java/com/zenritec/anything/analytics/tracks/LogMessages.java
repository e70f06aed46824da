/*
 * String constants naming logged stages of the app's connectivity mode and of content readiness,
 * requests and loads, saving, unzipping, starting, next-content and binary-content fetches.
 */
package com.zenritec.anything.analytics.tracks;

public class LogMessages {

    /**
     * Each value is lowercase snake case with no pipe, so it fits one field of LogHandler's
     * pipe-separated string without splitting it.
     */
    public static final String APP_ONLINE_MODE = "app_online_mode";
    public static final String APP_OFFLINE_MODE = "app_offline_mode";

    public static final String CONTENT_READY = "content_ready";
    public static final String CONTENT_ALREADY_INITIALIZED = "content_already_initialized";

    /**
     * Request outcomes: loaded, abandoned, failed and timed out, plus a request for content that
     * already exists.
     */
    public static final String CONTENT_REQUESTED = "content_requested";
    public static final String CONTENT_REQUESTED_EXISTS = "content_requested_exists";
    public static final String CONTENT_LOADED = "content_loaded";
    public static final String CONTENT_LOAD_ABANDONED = "content_load_abandoned";
    public static final String CONTENT_FAILED = "content_failed";
    public static final String CONTENT_TIMEOUT = "content_timeout";

    /**
     * Save and unzip each have started, finished and failed variants.
     */
    public static final String CONTENT_SAVE_STARTED = "content_save_started";
    public static final String CONTENT_SAVE_FINISHED = "content_save_finished";
    public static final String CONTENT_SAVE_FAILED = "content_save_failed";

    public static final String CONTENT_UNZIP_STARTED = "content_unzip_started";
    public static final String CONTENT_UNZIP_FINISHED = "content_unzip_finished";
    public static final String CONTENT_UNZIP_FAILED = "content_unzip_failed";

    public static final String CONTENT_START_REQUESTED = "content_start_requested";

    public static final String NEXT_CONTENT_REQUESTED = "next_content_requested";
    public static final String NEXT_CONTENT_FINISHED = "next_content_finished";
    public static final String NEXT_CONTENT_FAILED = "next_content_failed";

    /**
     * Binary content has its own requested, loaded and failed trio.
     */
    public static final String BINARY_CONTENT_REQUESTED = "binary_content_requested";
    public static final String BINARY_CONTENT_LOADED = "binary_content_loaded";
    public static final String BINARY_CONTENT_FAILED = "binary_content_failed";
}
