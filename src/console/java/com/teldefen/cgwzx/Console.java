/*
 * Drives MainActivity from standard input inside one Robolectric test, so Android and the engine
 * run without a device; main runs that test and exits with its outcome. run parses each line into
 * an argument map and dispatches it. settle then drains the main looper and brings up any activity
 * started for a result, handing its result back once it finishes.
 */
package com.teldefen.cgwzx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: launches MainActivity under Robolectric and plays Dart's part and the activity
 * manager's. Each input line is "channel method [key=value ...]", called as Dart calls it, or
 * "view viewType [key=value ...]", embedded as Flutter's engine does; every call that reaches
 * "com.toponad.native" on any engine is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    /**
     * Writes to the standard output descriptor directly, not through System.out, flushing on each
     * println and encoding in UTF-8 so the Chinese messages print intact.
     */
    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);

    public static void main(String[] args) {
        org.junit.runner.Result run = JUnitCore.runClasses(Console.class);
        for (Failure failure : run.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        listen(main);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            // A blank line or a lone channel name has fewer than two words and is skipped.
            if (words.length < 2) {
                continue;
            }
            Map<String, Object> args = new HashMap<>();
            // Arguments split at the first '=' only, so "extra=a=b" gives extra the value "a=b". A
            // bare word maps to an empty string, a repeated key keeps its last value, and every
            // value stays a String.
            for (int i = 2; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                args.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            out.println("> " + line.trim());
            try {
                if ("view".equals(words[0])) {
                    // The view gets id 0 and the map as its creation params. It is added at full
                    // width (-1) and wrapped height (-2), which attaches it to the window.
                    main.addContentView(main.getFlutterEngine().getPlatformViewsController().getRegistry()
                            .getFactory(words[1]).create(main, 0, args).getView(), new ViewGroup.LayoutParams(-1, -2));
                } else {
                    // An empty map goes as null, as when Dart passes no arguments.
                    new MethodChannel(main.binaryMessenger, words[0]).invokeMethod(words[1], args.isEmpty() ? null : args, answer(words[1]));
                }
                settle(main);
            } catch (RuntimeException e) {
                out.println("  failed: " + e);
            }
        }
    }

    /** Runs the main looper's work, and each activity started for a result until it finishes. */
    private void settle(MainActivity main) throws ClassNotFoundException {
        runLooper();
        ShadowActivity.IntentForResult started;
        // Loops because a child's work, or the result handed back, may start another activity.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
            out.println("  started " + type.getSimpleName() + " " + started.intent.getExtras());
            if (child instanceof FlutterActivity) {
                listen((FlutterActivity) child);
            }
            runLooper();
            out.println("  " + type.getSimpleName() + (child.isFinishing() ? " finished" : " still open"));
            // A finished child's result reaches MainActivity for the original intent, and the work
            // it queues is drained; a child still open never delivers one.
            if (child.isFinishing()) {
                shadowOf(main).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                runLooper();
            }
        }
    }

    /** Runs the main looper's work, delayed work too, until none is left. */
    private static void runLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A zero time means nothing is scheduled; runToNextTask moves the clock to the next task,
        // so delayed work runs at once.
        while (!looper.getNextScheduledTaskTime().isZero()) {
            looper.runToNextTask();
        }
    }

    /** Does Dart's part on the activity's engine: prints each call to "com.toponad.native". */
    private void listen(FlutterActivity activity) {
        String name = activity.getClass().getSimpleName();
        // Each activity has its own engine, so calls are heard only on engines passed here.
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "com.toponad.native")
                .setMethodCallHandler((call, result) -> {
                    out.println("  [" + name + "] com.toponad.native " + call.method + " " + call.arguments);
                    result.success(null);
                });
    }

    private MethodChannel.Result answer(String method) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                out.println("  " + method + " answered: " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                out.println("  " + method + " error " + errorCode + ": " + errorMessage + " (" + errorDetails + ")");
            }

            @Override
            public void notImplemented() {
                out.println("  " + method + " not implemented");
            }
        };
    }
}
