package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import testsupport.AppTestCase;

/**
 * The start (README): the stand-in back end, then the app under Robolectric as a device runs it. The Application is
 * the manifest's; the launcher Activity is resolved from the manifest and started; the main looper keeps running in
 * real time, and each Activity the app starts is started the way the system would. Each screen that opens or changes
 * is printed with its texts. Lines on standard input are a user's hand: {@code tap <text or view id>},
 * {@code type <view id> <text>}, {@code back}, {@code allow} / {@code deny} (the answer to a permission request),
 * {@code png <file>}, {@code quit}; a tap acts only on an enabled view that shows on screen with a size. Options (system
 * properties):
 * {@code start.seconds} (run time without input, default 120), {@code start.png} (a folder: a PNG of every printed
 * screen; needs {@code -Drobolectric.graphicsMode=NATIVE}).
 */
public class StartApp extends AppTestCase {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private String lastScreen = "";
    private String lastToast;
    private int shots;
    private Bitmap frame;
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Intent permissionRequest;
    private Activity asking;

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come with the clock, as on a device: a recording's ring runs its time
        System.out.println("back end: " + backend().baseUrl());
        // Robolectric decodes no media: the host plays every video and sound file as five seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launch(launcher.setComponent(new ComponentName(app, info.activityInfo.name)));
        readInput();
        long end = now() + Long.getLong("start.seconds", 120) * 1000;
        long stableSince = now();
        String candidate = "";
        while (!stack.isEmpty() && now() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!stack.isEmpty()) draw(top().getWindow().getDecorView()); // the display shows each frame
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) launch(next);
            dropFinished();
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + (lastToast = toast));
            String screen = stack.isEmpty() ? "" : describe(top());
            if (!screen.equals(candidate)) {
                candidate = screen;
                stableSince = now();
            } else if (!screen.equals(lastScreen) && now() - stableSince > 600) {
                System.out.println(screen);
                lastScreen = screen;
                String dir = System.getProperty("start.png");
                if (dir != null) png(new File(dir, String.format("screen-%02d.png", ++shots)).getPath());
            }
            String line = input.poll();
            if (line != null) {
                System.out.println("> " + line);
                if (!act(line.trim())) break;
                end = now() + Long.getLong("start.seconds", 120) * 1000;
            }
        }
        System.out.println("start ended");
    }

    /** Wall-clock time (Robolectric's clock moves only with the looper). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            Activity requester = null;
            for (int i = stack.size() - 1; i >= 0 && requester == null; i--) {
                if (shadowOf(stack.get(i).get()).getLastRequestedPermission() != null) requester = stack.get(i).get();
            }
            if (PERMISSIONS.equals(intent.getAction()) && requester != null) {
                permissionRequest = intent;
                asking = requester;
                String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
                System.out.println("  permission request: " + String.join(", ", asked) + " (type allow or deny)");
            } else {
                System.out.println("  (intent outside the app: " + intent + ")");
            }
            return;
        }
        Class<? extends Activity> type = (Class) Class.forName(component.getClassName());
        System.out.println("== opens " + type.getName());
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
        lastScreen = "";
    }

    private void dropFinished() {
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                System.out.println("== closes " + controller.get().getClass().getName());
                controller.pause().stop().destroy();
                stack.remove(i);
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
            lastScreen = "";
        }
    }

    private String describe(Activity activity) {
        StringBuilder out = new StringBuilder("-- " + activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("\n   dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The dialog that shows over the top screen, if any (a dialog of a screen below stays there). */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context == top() ? dialog : null;
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = "[" + ((EditText) view).getHint() + "]";
            if (text != null && text.length() > 0) out.append(" | ").append(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private void readInput() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.trim().isEmpty()) input.add(line);
            } catch (Exception ignored) {
                // no console: the app runs on its own
            }
        }, "start-input");
        reader.setDaemon(true);
        reader.start();
    }

    /** One user action on the top screen; false ends the start. */
    private boolean act(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        View root = stack.isEmpty() ? null : top().getWindow().getDecorView();
        Dialog dialog = dialog();
        if (dialog != null) root = dialog.getWindow().getDecorView(); // a dialog takes the hand while it shows
        switch (parts[0]) {
            case "quit":
                return false;
            case "back":
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "allow":
            case "deny":
                answer(parts[0].equals("allow"));
                break;
            case "png":
                png(parts[1]);
                break;
            case "tap": {
                String target = line.substring(4).trim();
                View view = find(root, target);
                if (view == null) System.out.println("  (nothing to tap: " + target + ")");
                else if (view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(new Rect())) {
                    System.out.println("  (not on screen: " + target + ")");
                } else if (!view.isEnabled()) System.out.println("  (not enabled: " + target + ")");
                else touch(view);
                break;
            }
            case "type": {
                View view = find(root, parts[1]);
                if (!(view instanceof EditText)) view = editText(view);
                if (view instanceof TextView) ((TextView) view).setText(parts.length > 2 ? parts[2] : "");
                else System.out.println("  (no field: " + parts[1] + ")");
                break;
            }
            default:
                System.out.println("  (commands: tap, type, back, allow, deny, png, quit)");
        }
        return true;
    }

    /** The system's permission dialog: grants or denies what the Activity asked for and hands it the results. */
    private void answer(boolean allow) {
        if (permissionRequest == null) {
            System.out.println("  (no permission request)");
            return;
        }
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        if (allow) shadowOf(asking.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(asking).receiveResult(permissionRequest, Activity.RESULT_OK, result);
        permissionRequest = null;
    }

    /** A shown view whose id name or text is the target. */
    private static View find(View view, String target) {
        if (view == null || !view.isShown()) return null;
        if (view.getId() != View.NO_ID && (view.getId() & 0xff000000) != 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(target)) return view;
            } catch (RuntimeException ignored) {
                // an id made at runtime has no name
            }
        }
        if (view instanceof TextView && target.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View editText(View view) {
        if (view instanceof EditText) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Draws the screen as a device's display does each frame (views that draw themselves, such as a ring, run on it). */
    private void draw(View root) {
        if (root.getWidth() == 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    private void png(String path) {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) { // the dialog's window, centred over the screen
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  png: " + path);
        } catch (Exception e) {
            System.out.println("  (png failed: " + e + ")");
        }
    }
}
