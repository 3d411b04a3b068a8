/*
 * Checks the profile screen in three ways: a PLV's saved profile and its place hierarchy fill the
 * form, edits are validated and saved back to the API, and a stored language choice changes the
 * screen's locale. openLoaded is the shared entry point. It waits until the village spinner shows
 * its saved entry and then gives the chained place lists extra time before anything is asserted.
 */
package com.dorlalix.telelaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlalix.telelaw.Activity.EditProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AppTestBase {

    private static String text(EditProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private EditProfile openLoaded() throws Exception {
        EditProfile profile = open(EditProfile.class);
        // Both conditions are needed, because the entry can be in the list before the saved value
        // is selected.
        waitFor(() -> position(profile.findViewById(R.id.village), "Rampur Khas") >= 0
                && selected(profile, R.id.village).equals("Rampur Khas"));
        // the place lists ask for their children more than once: let the last answers land
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        return profile;
    }

    @Test
    public void theProfileAndItsPlacesLoad() throws Exception {
        EditProfile profile = openLoaded();
        assertEquals("Sunita Devi", text(profile, R.id.f_name));
        assertEquals("sunita.plv@example.org", text(profile, R.id.email));
        assertEquals("9876543210", text(profile, R.id.mobile_no));
        // The saved profile has no alternate number, so the field is expected to be empty.
        assertEquals("", text(profile, R.id.alter_net_mobile));
        assertEquals("34", text(profile, R.id.dob));
        assertTrue(((RadioButton) profile.findViewById(R.id.female)).isChecked());
        assertEquals("Mrs", selected(profile, R.id.pre_fix));
        assertEquals("Bihar", selected(profile, R.id.state));
        assertEquals("Patna", selected(profile, R.id.district));
        assertEquals("Danapur", selected(profile, R.id.block));
        assertEquals("Rampur", selected(profile, R.id.pan));
        // The fields stay disabled until edit_click is pressed.
        assertFalse(profile.findViewById(R.id.address).isEnabled());
    }

    @Test
    public void anEditedProfileIsSavedAndAShortAlternateMobileIsRefused() throws Exception {
        EditProfile profile = openLoaded();
        click(profile, R.id.edit_click);
        assertTrue(profile.findViewById(R.id.address).isEnabled());
        // Five digits, which submission is expected to refuse.
        type(profile, R.id.alter_net_mobile, "98123");
        type(profile, R.id.address, "Ward 5, Rampur");
        click(profile, R.id.profile_submit);
        // The refusal comes as a toast and nothing is sent, so the API still holds the old
        // address.
        assertEquals("Please Enter Valid Mobile No.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ward 4, Rampur", api.profile(7).getString("address"));

        type(profile, R.id.alter_net_mobile, "9812300000");
        choose(profile, R.id.village, "Rampur Tola");
        click(profile, R.id.profile_submit);
        waitForToast("Profile Update Successfully");
        JSONObject saved = api.profile(7);
        assertEquals("Ward 5, Rampur", saved.getString("address"));
        assertEquals("9812300000", saved.getString("alternateNumber"));
        // The village id comes from the spinner choice made above, while the state id stays 1.
        assertEquals(11112, saved.getInt("refVillageId"));
        assertEquals(1, saved.getInt("refStateId"));
        // After a successful save the form is expected to lock again.
        assertFalse(profile.findViewById(R.id.address).isEnabled());
    }

    @Test
    public void theScreenTakesTheChosenLanguage() {
        // commit writes synchronously, so the preference is stored before the activity starts and
        // reads it.
        app.getSharedPreferences("TeleLawLanguage", Context.MODE_PRIVATE).edit().putString("language", "hi").commit();
        EditProfile profile = open(EditProfile.class);
        assertEquals("hi", profile.getResources().getConfiguration().locale.getLanguage());
        // Only the configuration locale is asserted to change; this label is expected to keep its
        // English text.
        assertEquals("State", text(profile, R.id.stateText));
    }
}
