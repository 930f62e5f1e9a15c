/*
 * Robolectric tests of the gallery's long-press selection. A row is long-pressed, a selection-bar
 * button is clicked, and the resulting file change, dialog, toast, started intent or rows are
 * checked. Dialogs, toasts and intents are read back through Robolectric shadows, and idle runs
 * the work queued on the main looper before rows are read.
 */
package video.turningppint_maxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends GalleryFixture {

    /** Opens an album of one video, beach.mp4 (65 s), and long-presses its row. */
    private File selectBeach() throws Exception {
        File beach = video("Holiday", "beach.mp4", 65);
        open("Holiday");
        // Position 1 is used because row 0 is the ad row.
        longPress(1);
        return beach;
    }

    private void choose(int barButton) {
        activity.findViewById(barButton).performClick();
    }

    /** Renames the selected video in the edit dialog; returns the name the dialog offered. */
    private String renameTo(String name) {
        choose(R.id.imgedit);
        // The latest dialog is the one the edit button just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText editText = (EditText) shadowOf(dialog).getView();
        String title = editText.getText().toString();
        editText.setText(name);
        // The positive button applies the new name, and idle lets the reload finish before the
        // caller reads the rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return title;
    }

    private void confirmDelete() {
        choose(R.id.imgdelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private boolean selecting() {
        // Selection counts only while both the static flag is set and the bar is visible, so a
        // flag left set with a hidden bar fails.
        return VideoGalleryFragment.bln_longpressed && activity.findViewById(R.id.lay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void renameRenamesTheFileAndReloads() throws Exception {
        File beach = selectBeach();
        assertTrue(selecting());

        // The dialog offers the title without its extension, and the reloaded row keeps the size
        // and the 01:05 duration.
        assertEquals("beach", renameTo("sunset.mp4"));
        assertFalse(beach.exists());
        assertTrue(new File(beach.getParent(), "sunset.mp4").exists());
        assertEquals(Arrays.asList("ad", "sunset.mp4 1.24 MB 01:05"), rows());
    }

    @Test
    public void failedRenameSaysTryAgain() throws Exception {
        File beach = selectBeach();
        // The folder "missing" does not exist, so the rename fails and the file and its row stay.
        renameTo("missing/sunset.mp4");
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertTrue(beach.exists());
        assertEquals(Arrays.asList("ad", "beach.mp4 1.24 MB 01:05"), rows());
    }

    @Test
    public void deleteRemovesFileAndRowAndEndsSelection() throws Exception {
        File beach = selectBeach();
        confirmDelete();
        assertFalse(beach.exists());
        // Only the ad row remains.
        assertEquals(Collections.singletonList("ad"), rows());
        assertFalse(selecting());
    }

    @Test
    public void deleteWhileSearchingHitsThePressedRow() throws Exception {
        File beach = video("Holiday", "beach.mp4", 65);
        File boat = video("Holiday", "boat_trip.mp4", 10);
        open("Holiday");
        ((EditText) activity.findViewById(R.id.search_src_text)).setText("trip");
        // The filter leaves boat_trip alone at position 0, so the pressed position indexes the
        // filtered list, and beach must survive.
        longPress(0);
        confirmDelete();
        assertFalse(boat.exists());
        assertTrue(beach.exists());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        File beach = selectBeach();
        choose(R.id.imgshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // Without the read grant, the receiving app could not open the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor shared = activity.getContentResolver().query(stream, null, null, null, null)) {
            shared.moveToFirst();
            // The shared uri's first two columns give the file name and its byte size.
            assertEquals("beach.mp4 1300000", shared.getString(0) + " " + shared.getLong(1));
        }
    }

    @Test
    public void infoShowsPathTitleSizeAndDuration() throws Exception {
        File beach = selectBeach();
        choose(R.id.imginfo);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The info dialog's fields, in order, are path, title, size and duration.
        assertEquals(Arrays.asList(beach.getPath(), "beach", "1.24 MB", "01:05"), Arrays.asList(text(info, R.id.location),
                text(info, R.id.title), text(info, R.id.size), text(info, R.id.count)));
    }

    @Test
    public void infoLeavesDurationEmptyWhenTheStoreHasNone() throws Exception {
        File clip = new File(tmp.newFolder("Clips"), "clip.mp4");
        // These are 1000 zero bytes: the stub's MP4 reader reads a first box size of 0, takes it
        // as the whole file, finds no moov or mvhd box and stores a null duration.
        Files.write(clip.toPath(), new byte[1000]);
        scan(clip);
        open("Clips");
        longPress(1);
        choose(R.id.imginfo);
        assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.count));
    }

    @Test
    public void longPressGreysTheRowAndBackEndsSelection() throws Exception {
        video("Holiday", "beach.mp4", 65);
        open("Holiday");
        View row = longPress(1);
        // A long-press paints the row's background with greySelect.
        assertEquals(activity.getColor(R.color.greySelect), ((ColorDrawable) row.getBackground()).getColor());
        activity.onBackPressed();
        idle();
        assertFalse(selecting());
        // Back ends the selection but leaves the gallery on the back stack.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
