/*
 * Builds an AdsConfig from a JSON object by passing its "freewheel" and "google" sub-objects to
 * their own decoders, one after the other. Any failure, including a missing key, is rethrown as a
 * RuntimeException that carries only the original exception's message.
 */
package com.zenritec.anything.config.decoders;

import com.zenritec.anything.config.AdsConfig;
import com.jalsator.ads.freewheel.FreeWheelConfigJSONDecoder;
import com.jalsator.ads.google.config.GoogleAdConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class AdsConfigDecoder extends AbstractJSONDecoder<AdsConfig> {
    @Override
    public AdsConfig decode(JSONObject input) throws RuntimeException {
        try {
            AdsConfig data = new AdsConfig();
            data.freewheel = new FreeWheelConfigJSONDecoder().decode(input.getJSONObject("freewheel"));
            data.google = new GoogleAdConfigJSONDecoder().decode(input.getJSONObject("google"));
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
