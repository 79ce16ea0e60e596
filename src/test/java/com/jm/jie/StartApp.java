/*
 * Starts the StandInServer, finds the launcher activity that the package manager reports for the
 * app's package, builds it through Robolectric and prints the Application class and the screen's
 * visible views as an indented tree. It is a JUnit test only so that it runs under Robolectric's
 * Android environment; it asserts nothing. The print walk starts at the window's decor view and
 * recurses through view groups, so everything on the first screen is listed.
 */
package com.jm.jie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StandInServer;

/**
 * The start (README): starts the server stand-in, launches the manifest's launcher activity with the
 * manifest's Application, and prints each visible view's id and text. Run on its own:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is used, so with more than one launcher activity only that one
        // is shown.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        System.out.println("Application " + activity.getApplication().getClass().getName() + ", screen " + main.getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk that adds two spaces of indent per level of nesting.
     */
    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children, so hidden subtrees
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // An empty text field prints its hint in parentheses, so input fields still show what they
        // ask for.
        if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(" + ((TextView) view).getHint() + ")";
        }
        // Views with neither an id nor text are not printed, but their children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
