package host;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host, Robolectric, starts the app as a user would and
 * follows each screen that it opens, printing its name, its visible texts and images and its lists' sizes.
 * -Dversioncode=N stores that version as the one seen last, and -Duser=UID with it saves the
 * session of that user of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws Exception {
        if (System.getProperty("versioncode") != null) {
            HostApplication.saveState(Integer.parseInt(System.getProperty("versioncode")), Integer.parseInt(System.getProperty("user", "0")));
        }
        Activity activity = Robolectric.buildActivity(com.zenroro.club.sv.start.activity.StartActivity.class).setup().get();
        for (int screen = 0; activity != null && screen < 5; screen++) {
            HostApplication.letTimePass(4000);
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = null;
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        List<String> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, lists);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   texts: " + texts);
        System.out.println("   lists: " + lists);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View view, List<String> texts, List<String> lists) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            View named = view.getId() != View.NO_ID ? view : (View) view.getParent();
            texts.add("[image in " + view.getResources().getResourceEntryName(named.getId()) + "]");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            lists.add(view.getResources().getResourceEntryName(view.getId()) + "=" + ((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, lists);
            }
        }
    }
}
