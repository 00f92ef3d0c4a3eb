package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The phone's launcher, with Robolectric as the Android host: starts the app as a tap on its icon
 * does (the package's launch intent), lets the clock run, follows each screen the app opens and
 * prints the screen it reaches with its visible texts. Run: mvn -q test -Dtest=StartApp; the
 * installer's entry: add -Dlabel="Lorrevia Installer".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        HomeWifi.connect();
        Intent intent = launchIntent(System.getProperty("label"));
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("started " + screen.getClass().getSimpleName());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            intent = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>()))
            System.out.println("  " + text);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * The launcher entry with the given label; without one, the entry labelled as the app itself.
     */
    private static Intent launchIntent(String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (label == null)
            label = RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(pm).toString();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0))
            if (info.activityInfo.loadLabel(pm).toString().equals(label))
                return new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        throw new IllegalArgumentException("No launcher entry labelled " + label);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> visibleTexts(View view, List<String> texts) {
        if (!view.isShown())
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }
}
