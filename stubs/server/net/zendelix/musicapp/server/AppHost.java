// The app's host here: Robolectric starts the manifest's launcher activity against the server replacement on this machine and writes what the screen shows under target/.
package net.zendelix.musicapp.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonElement;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.google.gson.JsonParser;

import net.zendelix.musicapp.LoginFlow.LoginActivity;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    public static MusicServer server;
    public static int port;

    /** Starts the server once per JVM and points a fresh app process at it through its settings. */
    public static Context freshApp() throws Exception {
        if (server == null) {
            server = new MusicServer();
            port = server.start(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        // No Play services here: Facebook's SDK would wait forever on an AsyncTask thread for the ad-id service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Frames come with the clock, as on a device, so a view that asks for a layout on every layout pass can't stall the looper.
        ShadowChoreographer.setPaused(true);
        // An installed app is always signed; the host's package has no signature of its own.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30")};
        for (String name : new String[]{"net.zendelix.musicapp.SharedPrefs.sharedPrefs", "net.zendelix.musicapp.DataManager.dataManager"}) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        context.getSharedPreferences("ZENDELIX_PREFS", Context.MODE_PRIVATE).edit()
                .putString("SONG_MEDIA_URL", "http://127.0.0.1:" + port + "/media/")
                .putString("API_URL", "http://127.0.0.1:" + port + "/v2/")
                .putString("S3_ENDPOINT", "http://127.0.0.1:" + port + "/s3")
                .putString("CDN_URL", "http://127.0.0.1:" + port + "/media/")
                .commit();
        Class.forName("net.zendelix.musicapp.SharedPrefs").getMethod("getInstance", Context.class).invoke(null, context);
        return context;
    }

    /** One request straight to the server, as another device would make it; returns the JSON reply. */
    public static JsonElement serverCall(String endpoint, String token, String json) {
        return server.backend.call(endpoint, token, new JsonParser().parse(json).getAsJsonObject(),
                new HashMap<>(), "http://127.0.0.1:" + port);
    }

    /** Another user, made through the server's requests, publishes songs with these titles; returns that user's token. */
    public static String otherUserPublishes(String email, String... titles) {
        serverCall("SignUpUser", null, "{\"firstName\":\"" + email.substring(0, email.indexOf('@')) + "\",\"lastName\":\"Test\",\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        String token = serverCall("UserLogin", null, "{\"email\":\"" + email + "\",\"password\":\"secret1\"}").getAsJsonObject().get("authToken").getAsString();
        for (String title : titles)
            serverCall("CreateSong", token, "{\"title\":\"" + title + "\",\"private\":false,\"channels\":[]}");
        return token;
    }

    /** Signs the user up on the server when new, saves the login as the app does, starts the launcher and then the MainActivity it opens. */
    public static MainActivity startLoggedIn(String email, String password) throws Exception {
        Context context = freshApp();
        serverCall("SignUpUser", null, "{\"firstName\":\"" + email.substring(0, email.indexOf('@')) + "\",\"lastName\":\"Test\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.saveLoginType(1);
        prefs.saveEmail(email);
        prefs.savePass(password);
        Activity login = focused(Robolectric.buildActivity(LoginActivity.class).setup());
        if (!idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000))
            throw new AssertionError("no login");
        MainActivity main = focused(started(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())));
        idleUntil(() -> false, 1000);
        return main;
    }

    /**
     * Creates and resumes the activity, its window added before onResume rather than after as on a device: the server
     * here can answer a request sent in onResume within the milliseconds Robolectric takes to add the window, and a reply
     * queued before the window's first traversal would run before its first frame (where AppCompat makes the options
     * menu). On a device that frame comes long before any reply.
     */
    public static <T extends Activity> ActivityController<T> started(ActivityController<T> controller) {
        return controller.create().start().postCreate(null).visible().resume().topActivityResumed(true);
    }

    /** Gives the started activity's window the focus, as the top window has on a device, once its first frame is drawn. */
    public static <T extends Activity> T focused(ActivityController<T> controller) throws InterruptedException {
        idleUntil(() -> controller.get().getWindow().getDecorView().getViewRootImpl() != null, 2000);
        return controller.windowFocusChanged(true).get();
    }

    /** Runs the main looper, its clock following the real one, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Stores a file of this many zero bytes under the key in the server's S3, as an upload does. */
    public static void storeFile(String key, int length) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/s3/bucket/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[length]);
        }
        assertEquals(200, put.getResponseCode());
    }

    /** Answers the crop screen the activity started with a picked photo of this size, as the user would. */
    public static void cropPhoto(Activity activity, int width, int height) throws Exception {
        Intent toCropper = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper).setup().get();
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(activity).receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Runs the upload the app last started, as the device's TransferService does. */
    public static void runStartedTransfer() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (start != null && start.getComponent() != null && start.getComponent().getClassName().equals(TransferService.class.getName()))
            Robolectric.buildService(TransferService.class, start).create().startCommand(0, 1);
    }

    /** The texts of the visible views, in screen order, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        visibleTexts(view, out);
        return out.toString();
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        Context context = freshApp();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idleUntil(() -> false, 1500);
        View root = activity.getWindow().getDecorView();
        String texts = texts(root);
        File dir = new File("target/screen");
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            writer.print(texts);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("App started: " + activity.getClass().getName() + " at " + dir.getAbsolutePath() + "\n" + texts);
    }
}
