/*
 * Calls CustomAlertDialogue.showAlert on a newly built Home and inspects the result through
 * ShadowDialog.getLatestDialog. The tests check which text parts show, which clicks close the
 * dialog, and whether the laid-out title and buttons get enough room. The shared remember listener
 * records the tag of each view it is clicked with, so a test can confirm that a button passed the
 * dialog itself to the caller's listener.
 */
package com.in.musicringtone.player;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.in.musicringtone.player.util.CustomAlertDialogue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertDialogTest {
    private Home home;
    /**
     * Filled by remember in click order; JUnit makes a new test instance per method, so the list
     * starts empty in each test.
     */
    private final List<Object> tags = new ArrayList<>();
    private final View.OnClickListener remember = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tags.add(v.getTag());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSongs.freshApp();
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    /**
     * True only for VISIBLE, so both GONE and INVISIBLE count as hidden; an id the layout lacks
     * makes findViewById return null and this throw.
     */
    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Back and a touch outside, which never close it. */
    private static void backAndOutside(Dialog dialog) {
        dialog.onBackPressed();
        // The touch is placed far above and left of the window so that it falls outside the
        // dialog.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -500, -500, 0));
    }

    @Test
    public void cancelableDialogShowsAllPartsAndItsButtonsCallOrClose() {
        CustomAlertDialogue.showAlert(home, "Title", "First", "Second", "Yes", "No", remember, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Title", "First", "Second", "Yes", "No"), TestSongs.texts(dialog.getWindow().getDecorView()));
        assertTrue(shown(dialog, R.id.cancel));

        backAndOutside(dialog);
        dialog.findViewById(R.id.btn1).performClick();
        // btn1 ran remember with the dialog as its tag and left the dialog open, while btn2 with a
        // null listener closed it.
        assertEquals(Arrays.<Object>asList(dialog), tags);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn2).performClick();
        assertFalse(dialog.isShowing());

        // This overload takes a trailing boolean; with true, the cancel view closes the dialog.
        CustomAlertDialogue.showAlert(home, "Title", "First", "", "Yes", "", null, null, true);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelableDialogIsWideEnoughForItsTitleAndButtons() {
        CustomAlertDialogue.showAlert(home, "Delete this song?", "Ronja", "", "DELETE", "CANCEL", null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The checks need a finished layout pass, because getLineCount and getWidth give nothing
        // useful before one.
        TestSongs.idle();
        assertEquals(1, ((TextView) dialog.findViewById(R.id.title)).getLineCount());
        TextView button = (TextView) dialog.findViewById(R.id.btn2);
        assertTrue(button.getWidth() > button.getPaint().measureText("CANCEL"));
    }

    @Test
    public void emptyPartsAreHiddenAndOnlyAButtonClosesAnUncancelableDialog() {
        // An empty title, a null second message and an empty first label are expected to hide
        // those views; false makes the dialog one that back, outside touches and the cancel view
        // leave open.
        CustomAlertDialogue.showAlert(home, "", "Only", null, "", "Ok", -1, -1, null, remember, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Only", "Ok"), TestSongs.texts(dialog.getWindow().getDecorView()));
        assertFalse(shown(dialog, R.id.title) || shown(dialog, R.id.message2) || shown(dialog, R.id.cancel));
        assertFalse(shown(dialog, R.id.ll_btn1) || shown(dialog, R.id.btn1));

        backAndOutside(dialog);
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn2).performClick();
        // btn2 passed the dialog to its listener, yet the dialog stays open, so closing it is up
        // to that listener.
        assertSame(dialog, tags.get(0));
        assertTrue(dialog.isShowing());
    }
}
