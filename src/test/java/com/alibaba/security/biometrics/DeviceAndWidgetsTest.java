/*
 * Robolectric tests for the face-liveness helpers and widgets. One test walks CameraSupportChecker
 * through its failure codes by changing the build ABIs, the camera permission and the camera list
 * one at a time. Another checks SoundPlayer's clip durations, its queueing and muting. A third
 * inflates the face screen layout, draws it, and uses its title bar buttons. The last checks
 * DisplayUtil's density conversions and camera rotation.
 */
package com.alibaba.security.biometrics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.biometrics.face.auth.audio.AudioPlayer;
import com.alibaba.security.biometrics.face.auth.audio.SoundPlayer;
import com.alibaba.security.biometrics.face.auth.camera.CameraSupportChecker;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.widget.Circle;
import com.alibaba.security.biometrics.face.auth.widget.NavTitleBar;
import com.alibaba.security.biometrics.facelivenesssdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndWidgetsTest {

    @Test
    public void theDeviceCheckGivesItsCodesInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        CameraSupportChecker checker = new CameraSupportChecker(app);
        Bundle x86Allowed = new Bundle();
        x86Allowed.putBoolean("KEY_SUPPORT_X86", true);
        // Build's ABI fields are static and shared by later tests, so the originals are saved here
        // and put back in finally.
        String[] abis = Build.SUPPORTED_ABIS;
        String cpuAbi = Build.CPU_ABI;
        try {

        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86"});
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        // An x86-only device fails even with x86 allowed in the bundle, with code 170.
        assertFalse(checker.checkEnvironment(x86Allowed));
        assertEquals(170, checker.getErrorCode());

        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86", "armeabi-v7a"});
        // With an ARM ABI listed as well, a null bundle still fails, now with code 154.
        assertFalse(checker.checkEnvironment(null));
        assertEquals(154, checker.getErrorCode());

        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
        }
        // With the real ABIs back, the check fails at a later step with code 102; each step
        // cleared from here on moves it to the next code.
        assertFalse(checker.checkEnvironment(null));
        assertEquals(102, checker.getErrorCode());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting the camera permission moves the failure on to code 103.
        assertFalse(checker.checkEnvironment(null));
        assertEquals(103, checker.getErrorCode());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Adding a front-facing camera clears the last check, so the result is true and the code
        // is 0.
        assertTrue(checker.checkEnvironment(null));
        assertEquals(0, checker.getErrorCode());
    }

    @Test
    public void voicePromptsQueueBehindThePlayingOneAndMutedOnesDoNotPlay() {
        SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
        int[] clips = {R.raw.face_very_good, R.raw.face_good, R.raw.face_pitch_up, R.raw.face_open_mouth,
                R.raw.face_yaw_left_right, R.raw.face_blink, R.raw.face_ding};
        Set<Integer> ids = new HashSet<>();
        for (int clip : clips) {
            ids.add(clip);
        }
        // Seven distinct ids confirm each prompt is its own resource.
        assertEquals(7, ids.size());
        assertEquals(1400, player.getResourceDuration(R.raw.face_blink));
        assertEquals(200, player.getResourceDuration(R.raw.face_ding));

        // The first clip plays at once, and sharpPlay returns 1600 for it.
        assertEquals(1600, player.sharpPlay(R.raw.face_very_good));
        int queued = player.sharpPlay(R.raw.face_good);
        // The estimate plus the wait for the first clip, which is at most 3 s.
        assertTrue("waits for the first clip: " + queued, queued > 720 && queued <= 720 + 3000);

        player.setMuted(true);
        assertTrue(player.isMuted());
        // When muted, sharpPlay returns 0 and plays nothing.
        assertEquals(0, player.sharpPlay(R.raw.face_blink));
        final boolean[] finished = {false};
        // A muted playResource also returns 0, and it calls onFinish before returning, so a caller
        // waiting on that callback still moves on.
        assertEquals(0, player.playResource(R.raw.face_ding, new AudioPlayer.PlayCallback() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }));
        assertTrue(finished[0]);
        player.stop();
        player.release();
        assertFalse(player.isPlaying());
    }

    @Test
    public void theFaceScreenWidgetsInflateDrawAndGoBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent, then set as the content view so the back button has an
        // activity to finish.
        View screen = activity.getLayoutInflater().inflate(R.layout.face_auth_activity, null);
        activity.setContentView(screen);
        NavTitleBar titleBar = (NavTitleBar) ((ViewGroup) screen).getChildAt(0);
        assertEquals("人脸验证", titleBar.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, titleBar.getBackButton().getVisibility());

        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // The circle is the first child inside the screen's second child; after a 480 by 800 exact
        // layout it measures square.
        Circle circle = (Circle) ((ViewGroup) ((ViewGroup) screen).getChildAt(1)).getChildAt(0);
        assertEquals(circle.getMeasuredWidth(), circle.getMeasuredHeight());
        // Apps built for Android 9 or later may clip only by intersecting or subtracting.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
                ReflectionHelpers.ClassParameter.from(int.class, Build.VERSION_CODES.P));
        // Drawing the whole screen into a bitmap runs each widget's drawing code, and that must
        // not throw.
        screen.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        Drawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
        titleBar.setLeftButtonIcon(icon);
        titleBar.setRightButtonIcon(icon);
        // Setting an icon sizes the left button to the icon's intrinsic width.
        assertEquals(icon.getIntrinsicWidth(), titleBar.getLeftButton().getLayoutParams().width);
        final boolean[] tapped = {false};
        titleBar.setRightButtonListener(v -> tapped[0] = true);
        titleBar.setSwitchContainerVisiable(true);
        titleBar.findViewById(R.id.face_nav_title_bar_right_button).performClick();
        assertTrue(tapped[0]);

        titleBar.getBackButton().performClick();
        // The back button finishes the hosting activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void displayMathsFollowDensityAndCameraOrientation() {
        Application app = RuntimeEnvironment.getApplication();
        float density = app.getResources().getDisplayMetrics().density;
        // dip2px rounds half up: at density 1.5, 10 dp gives (int)(15 + 0.5) = 15 px.
        assertEquals((int) (10 * density + 0.5f), DisplayUtil.dip2px(app, 10));
        // px2dip reverses it, so 10 comes back.
        assertEquals(10, DisplayUtil.px2dip(app, DisplayUtil.dip2px(app, 10)));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        // Camera 0 is front-facing with orientation 270, and getCaptureRotation returns 270 for
        // it.
        assertEquals(270, DisplayUtil.getCaptureRotation(app, 0));
        assertFalse(DisplayUtil.isRotationMode());
        // Registering the current model through setBackCameraConfig turns rotation mode on.
        DisplayUtil.setBackCameraConfig(Build.MODEL);
        assertTrue(DisplayUtil.isRotationMode());
        DisplayUtil.setBackCameraConfig("");
    }
}
