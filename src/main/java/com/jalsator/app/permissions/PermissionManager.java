/*
 * Tracks runtime permission checks and requests, turning each request into an Observable that
 * emits one map of permission name to granted flag. requestPermissions takes an ID from the shared
 * counter, stores a PublishSubject under it and starts the platform request.
 * checkPermissionsResult must then be called with that same request code and the platform's
 * arrays; it removes the subject, emits the mapped results and completes. hasPermission reads the
 * app's target SDK to choose between two permission checkers.
 */
package com.jalsator.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class PermissionManager {

	/*
	 * Protected Properties
	 */

	protected Context m_context;
	/**
	 * Supplied by the caller, so managers that share one counter never hand out the same request
	 * code.
	 */
	protected AtomicInteger m_requestCounter;
	/**
	 * Pending requests keyed by request code; an entry lives from requestPermissions until its
	 * matching result arrives.
	 */
	protected HashMap<Integer, Subject<HashMap<String, Boolean>, HashMap<String, Boolean>>> m_requestSubjects;

	/*
	 * Constructor
	 */

	public PermissionManager(Context p_context, AtomicInteger p_requestCtr) {
		m_context = p_context;
		m_requestCounter = p_requestCtr;
		m_requestSubjects = new HashMap<>();
	}

	/*
	 * Public Methods
	 */

	public void checkPermissionsResult(int p_requestCode,
                                       String[] p_permissions,
                                       int[] p_grantResults) {

        Log.d("UIContent_prmManager",  ((m_requestSubjects.containsKey(p_requestCode)) ? "true" : "false"));

		if (m_requestSubjects.containsKey(p_requestCode)) {
            // Removing before emitting means a second result with the same code finds no entry and
            // is ignored, as are codes this manager never issued.
            Subject<HashMap<String, Boolean>, HashMap<String, Boolean>> subject = m_requestSubjects.remove(p_requestCode);
			subject.onNext(this.mapPermissions(p_permissions, p_grantResults));
            subject.onCompleted();
		}

	}

	public boolean hasPermission(String p_permission) {

		// Below Android M permissions are granted at install time, so true is returned without any
		// check.
		boolean result = true;
		int targetVersion = 0;

		try {
			PackageInfo packageInfo = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
			targetVersion = packageInfo.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, targetVersion stays 0 and the PermissionChecker branch below is
			// used.
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (targetVersion >= Build.VERSION_CODES.M) {
				// Apps targeting M or later get the plain runtime permission state.
				result = (ContextCompat.checkSelfPermission(m_context, p_permission) == PackageManager.PERMISSION_GRANTED);
			} else {
				// Apps targeting below M on an M+ device use PermissionChecker, which also takes
				// app-op state into account.
				result = (PermissionChecker.checkSelfPermission(m_context, p_permission) == PackageManager.PERMISSION_GRANTED);
			}
		}

		return result;
	}

	public Observable<HashMap<String, Boolean>> requestPermissions(Activity p_activityForResult, String[] p_permissions) {

        int requestID = m_requestCounter.incrementAndGet();
        // A PublishSubject only replays to subscribers present when it emits, so callers must
        // subscribe before the result is delivered.
        Subject<HashMap<String, Boolean>, HashMap<String, Boolean>> subject = PublishSubject.create();

		m_requestSubjects.put(requestID, subject);
		ActivityCompat.requestPermissions(p_activityForResult, p_permissions, requestID);

		return subject;
	}

	/*
	 * Protected Methods
	 */

	protected HashMap<String, Boolean> mapPermissions(String[] p_permissions, int[] p_grantResults) {

		HashMap<String, Boolean> results = new HashMap<>();

		// Pairs arrays by index, so p_grantResults needs at least as many entries as p_permissions
		// or indexing throws; a repeated name keeps its last result.
		for (int i = 0; i < p_permissions.length; i++) {
			results.put(p_permissions[i], p_grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}

		return results;
	}
}
