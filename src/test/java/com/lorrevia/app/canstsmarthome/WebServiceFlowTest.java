/*
 * Robolectric tests that drive the installer login, project list and network setup screens against
 * a local web service, which is started fresh before each test and stopped after it. Each step
 * clicks a button, then polls with Wait.until until the next activity is started or a toast
 * appears, because the work happens off the main thread. The results are checked in the started
 * intents, the shared static Constants.project and the settings stored in AppBase.dbHelper. Those
 * statics outlive a single screen, so the tests read them after the screen that filled them has
 * moved on.
 */
package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.activities.InstallerLoginActivity;
import com.lorrevia.app.canstsmarthome.activities.MainActivity;
import com.lorrevia.app.canstsmarthome.activities.ProjectsActivity;
import com.lorrevia.app.canstsmarthome.activities.SetupActivity;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.webservice.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebServiceFlowTest {
    private WebService webService;

    @Before
    public void startWebService() throws Exception {
        webService = WebService.start();
    }

    @After
    public void stopWebService() {
        // The null check covers the case where WebService.start() threw in @Before before the
        // field was assigned.
        if (webService != null)
            webService.stop();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call gives the
     * next new start, or null while nothing has been started yet.
     */
    private static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the rooms in their stored order, so the assertions also check the order the rooms
     * arrive in.
     */
    private static List<String> roomTitles() {
        List<String> titles = new ArrayList<>();
        for (Room room : Constants.project.getRooms())
            titles.add(room.getTitle());
        return titles;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only fills in the fields and clicks; the answer from the service arrives later, so callers
     * must wait for its effect.
     */
    private static Activity login(String user, String password) {
        Activity login = Robolectric.buildActivity(InstallerLoginActivity.class).setup().get();
        type(login, R.id.txt_username, user);
        type(login, R.id.txt_passwoard, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static Activity setup(String user, String project, String password) {
        Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        type(setup, R.id.txt_username, user);
        type(setup, R.id.txt_project_name, project);
        type(setup, R.id.txt_passwoard, password);
        setup.findViewById(R.id.btnLogin).performClick();
        return setup;
    }

    @Test
    public void installerPicksProjectWhichIsDownloadedStoredAndShown() {
        final Activity login = login("alice", "alice-pass");
        // A one-element array lets the polling lambda keep the intent it pops, since lambdas can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = nextStarted(login)) != null);
        assertEquals(ProjectsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("7", started[0].getStringExtra("userId"));

        // Building the screen from the captured intent passes on the userId extra that the login
        // put there.
        final Activity projects = Robolectric.buildActivity(ProjectsActivity.class, started[0]).setup().get();
        final RecyclerView list = projects.findViewById(R.id.projets_recycler);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, projects.findViewById(R.id.statusLayout).getVisibility());
        // Wait.item lays the list out first; without a layout, findViewHolderForAdapterPosition
        // finds no holder for position 1.
        View office = Wait.item(list, 1);
        assertEquals("Office", ((TextView) office.findViewById(R.id.text)).getText().toString());
        // Choosing the project starts its download and storage off the main thread, so the test
        // waits for MainActivity to be started before checking the rooms.
        office.findViewById(R.id.wrapper).performClick();

        Wait.until(() -> (started[0] = nextStarted(projects)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Arrays.asList("Office", "Meeting room"), roomTitles());
        // The project's XML is kept in the settings store under the key ConfigFile, and this
        // assertion reads it back from there.
        assertTrue(AppBase.dbHelper.getValue("ConfigFile").contains("title=\"Meeting room\""));
        Activity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.englishMain_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void rejectedLoginToastsAndStaysOnLogin() {
        final Activity login = login("alice", "wrong");
        // The rejection arrives asynchronously, so the test polls until some toast has been shown.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.userNameIsNotValid), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void failedProjectListOffersRetryWhichLoadsAgain() throws Exception {
        // Stopping the service first makes the screen's first load fail and show the retry button.
        webService.stop();
        // The userId is given directly, so this test skips the login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectsActivity.class).putExtra("userId", "9");
        final Activity projects = Robolectric.buildActivity(ProjectsActivity.class, intent).setup().get();
        final View retry = projects.findViewById(R.id.btnRetry);
        Wait.until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(projects.getString(R.string.projectsLoadingFail), ((TextView) projects.findViewById(R.id.txtStatus)).getText().toString());

        // Assigning the new instance to the field lets @After stop it.
        webService = WebService.start();
        retry.performClick();
        final RecyclerView list = projects.findViewById(R.id.projets_recycler);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, projects.findViewById(R.id.statusLayout).getVisibility());
    }

    @Test
    public void networkConfigDownloadsProjectAndRestartRestoresItWithStoredSettings() {
        final Activity setup = setup("alice", "Villa", "villa-pass");
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = nextStarted(setup)) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Arrays.asList("Living room", "Bedroom"), roomTitles());
        assertEquals("224.0.23.12", Constants.project.getMulticastIp());

        // the values the network settings screen stores win over the XML's config at the next start
        AppBase.dbHelper.setValue("TunnellingPort", "3700");
        // Constants.project is cleared so that the application's onCreate rebuilds it from the
        // stored data, not from memory. The stored port (3700) and mode (1) must then replace the
        // XML's values, while the multicast IP still comes from the XML.
        AppBase.dbHelper.setValue("ServiceMode", "1");
        Constants.project = null;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(Arrays.asList("Living room", "Bedroom"), roomTitles());
        assertEquals("3700", Constants.project.getTunnellingPort());
        assertEquals("224.0.23.12", Constants.project.getMulticastIp());
        assertEquals(1, Constants.project.getServiceMode());
    }

    @Test
    public void networkConfigErrorsToastConfigurationError() {
        String[][] cases = {
                {"nobody", "Villa", "villa-pass"},      // User not found
                {"alice", "Villa", "wrong"},            // ProjectNotFound
                {"bob", "Cottage", "cottage-pass"},     // its XML download fails
        };
        for (String[] c : cases) {
            // Without the reset, the toast from the previous case would end the wait at once.
            ShadowToast.reset();
            final Activity setup = setup(c[0], c[1], c[2]);
            Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(setup.getString(R.string.configurationError), ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(setup));
            // After a failure, Constants.project is expected to be present but to have no rooms.
            assertEquals(0, Constants.project.getRooms().size());
        }
    }
}
