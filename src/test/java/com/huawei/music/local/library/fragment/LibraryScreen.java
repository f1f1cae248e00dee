package com.huawei.music.local.library.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.local.main.MainActivity;
import com.huawei.music.localaudiomanager.AudioFiles;
import com.huawei.music.localaudiomanager.LibraryFixture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support for the library screens: the main screen started as the launcher starts it, what a
 * view shows, the rows of a list, waiting for the screen, and taps.
 */
final class LibraryScreen {
    private LibraryScreen() {
    }

    /** The main screen, once the playback service it binds is connected. */
    static MainActivity startMain() throws InterruptedException {
        // Robolectric hosts a bound service only when given its binder
        Application app = RuntimeEnvironment.getApplication();
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
            service.onBind(new Intent(app, MediaPlaybackService.class)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(PlaybackController::isConnected);
        return activity;
    }

    /** The main screen over two folders of the media folder (Rock: Thunder, Storm; Jazz: Blue Note, Night). */
    static MainActivity startMainWithTwoFolders(File dir) throws IOException, InterruptedException {
        AudioFiles.wav(new File(dir, "Rock"), "Thunder", 90);
        AudioFiles.wav(new File(dir, "Rock"), "Storm", 90);
        AudioFiles.wav(new File(dir, "Jazz"), "Blue Note", 90);
        AudioFiles.wav(new File(dir, "Jazz"), "Night", 90);
        new LibraryFixture().sync();
        return startMain();
    }

    /** Whether the activity shows a fragment of the given type. */
    static boolean shows(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return true;
            }
        }
        return false;
    }

    /** The shown text view under view that reads text. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the activity's fragment of the given type. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The texts of the shown text views under view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * What the user sees under the roots is usable: no two shown tappable views overlap (other than one
     * inside the other), every shown icon has a drawable, and every shown text stands out from the solid
     * background behind it.
     */
    static void assertUsable(View... roots) {
        List<View> shown = new ArrayList<>();
        for (View root : roots) {
            collectShown(root, shown);
        }
        List<View> taps = new ArrayList<>();
        for (View view : shown) {
            if (view instanceof ImageView) {
                assertNotNull(name(view) + " shows no icon", ((ImageView) view).getDrawable());
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                int text = ((TextView) view).getCurrentTextColor();
                double contrast = androidx.core.graphics.ColorUtils.calculateContrast(text, background(view));
                assertTrue(((TextView) view).getText() + " is hard to read: " + contrast, contrast >= 3);
            }
            for (View other : view.isClickable() ? taps : List.<View>of()) {
                assertTrue(name(view) + " overlaps " + name(other), !bounds(view).intersect(bounds(other))
                    || contains(view, other) || contains(other, view));
            }
            if (view.isClickable()) {
                taps.add(view);
            }
        }
    }

    private static void collectShown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectShown(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean contains(View outer, View inner) {
        for (Object parent = inner.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == outer) {
                return true;
            }
        }
        return false;
    }

    /** The colour of the nearest solid background behind view (the window's if none). */
    private static int background(View view) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            Drawable drawable = ((View) at).getBackground();
            int color = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                : drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null
                ? ((GradientDrawable) drawable).getColor().getDefaultColor() : 0;
            if (Color.alpha(color) == 255) {
                return color;
            }
        }
        return 0xFFFFFFFF;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /** The bindings of the rows of the given type in the first list under root. */
    static <T extends ViewDataBinding> List<T> rows(View root, Class<T> type) {
        RecyclerView list = list(root);
        List<T> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ViewDataBinding binding = DataBindingUtil.getBinding(list.getChildAt(i));
            if (type.isInstance(binding)) {
                rows.add(type.cast(binding));
            }
        }
        return rows;
    }

    /** The row of rows that shows text. */
    static <T extends ViewDataBinding> T row(List<T> rows, String text) {
        for (T row : rows) {
            if (texts(row.getRoot()).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The dialog fragment shown in the activity or in one of its fragments, or null. */
    static DialogFragment dialog(FragmentActivity activity) {
        return dialog(activity.getSupportFragmentManager());
    }

    private static DialogFragment dialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
            DialogFragment inner = fragment.isAdded() ? dialog(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Runs the main looper (and the background loads it waits for) until condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A user's tap on a shown view; the app's listeners take one click per 500 ms. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(550);
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
