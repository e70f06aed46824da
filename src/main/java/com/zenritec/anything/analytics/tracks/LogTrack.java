/*
 * Builds the parameter set read by the log handler; each setter stores one key, replacing nulls
 * with the text "null".
 */
package com.zenritec.anything.analytics.tracks;

import com.zenritec.anything.data.Content;
import com.jalsator.analytics.Track;

public class LogTrack extends Track{

    public static final String TYPE = "log";

    public LogTrack(){
        super();
        ID = TYPE;
    }

    public void setContent(Content pValue){
        // A null content yields "null" in all three keys, which the handler prints as null, not
        // na, since the keys are present.
        put("url", pValue != null && pValue.contentURL != null ? pValue.contentURL : "null");
        put("contentID", pValue != null && pValue.contentID != null ? pValue.contentID : "null");
        put("contentType", pValue != null && pValue.contentType != null ? pValue.contentType.toLowerCase() : "null");

    }

    public void setLocation(String pValue) {

        // Location and content type are lowercased; message and failure reason keep their case.
        put("location", pValue == null ? "null" : pValue.toLowerCase());

    }

    public void setMessage(String pValue) {

        put("message", pValue == null ? "null" : pValue);

    }

    public void setFailureReason(String pValue){

        put("failureReason", pValue == null ? "null" : pValue);

    }

    public void setElapsedTime(long pValue){

        put("elapsedTime", pValue);

    }
}
