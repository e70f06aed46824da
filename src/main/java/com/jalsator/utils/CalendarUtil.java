/*
 * Opens the device's calendar editor prefilled with an event. canAddItemToCalendar checks that
 * some activity handles an edit Intent for the event MIME type. The shorter addItemToCalendar
 * overloads funnel into the six-argument form and pass null for the parts they lack.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CalendarUtil {

    public static boolean canAddItemToCalendar(Context context) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // True when at least one default-category activity resolves this Intent, which makes it a
        // check to run before addItemToCalendar.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static void addItemToCalendar(Context context, String title, long beginTime, long endTime) {
        CalendarUtil.addItemToCalendar(context, title, null, null, beginTime, endTime);
    }

    public static void addItemToCalendar(Context context, String title, String description, long beginTime, long endTime) {
        CalendarUtil.addItemToCalendar(context, title, description, null, beginTime, endTime);
    }

    public static void addItemToCalendar(Context context, String title, String description, String location, long beginTime, long endTime) {

        try{
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            // A null description or location leaves that extra out of the Intent instead of
            // sending it.
            if(description != null){
                intent.putExtra("description", description);
            }
            if(location != null){
                intent.putExtra("eventLocation", location);
            }

            // The alarm flag is always set, and the title and both times are passed through
            // unchanged.
            intent.putExtra("hasAlarm", true);
            intent.putExtra("title", title);
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("endTime", endTime);
            context.startActivity(intent);
        }catch(Exception e){
            Toast.makeText(context, "Error: Item could not be added to calendar.", Toast.LENGTH_LONG).show();
        }
    }
}
