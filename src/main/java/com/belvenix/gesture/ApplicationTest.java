/*
 * Runs instrumentation tests against the base android.app.Application class.
 */
package com.belvenix.gesture;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
