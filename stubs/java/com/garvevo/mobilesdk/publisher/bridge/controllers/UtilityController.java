// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.bridge.controllers;

/**
 * The device utilities an ad may use through the JavaScript bridge.
 */
public interface UtilityController {

    void showAlert(String p_message);

    void activate(String p_identifier);

    void deactivate(String p_identifier);

    void makeCall(String p_number);

    void sendMail(String p_recipient, String p_subject, String p_body);

    void sendSMS(String p_number, String p_body);

    void storePicture(String p_picture);

    void onImageSize(int p_width, int p_height);

    void vibrate(String p_pattern);
}
