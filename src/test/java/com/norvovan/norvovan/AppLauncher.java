package com.norvovan.norvovan;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app outside the test phase: boots Robolectric through JUnit on {@link AppSession}.
 * Steps come from -Dapp.steps ("click:Item;back", also given as arguments) or from standard input.
 */
public final class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.steps", String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
