/*
 * Drives the tools tab of ActivityMainTab under Robolectric and checks where each tile leads.
 * Setup builds the main tab, clicks rb_action and runs the main looper so the tab's tiles exist
 * before any test looks them up. Each test clicks a tile through tap, which returns the first
 * started Intent that is not a permission request. Fixed tool tiles must name their target screen,
 * and those that go through file selection must also pass a "fromwhere" extra. Scan tiles sit in a
 * RecyclerView that is laid out by hand, and each tile's label picks the "mode" extra it must send
 * to the camera.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.action.ActionType;

/** The tools tab (the main tab's third): each tool tile opens its tool, each scan tile the camera in the mode it names. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    private ActivityMainTab main;

    @Before
    public void openToolsTab() throws Exception {
        // Runs before the activity is built, so whatever FreshProcess.forget resets is already
        // reset when ActivityMainTab's setup runs.
        FreshProcess.forget();
        main = Robolectric.buildActivity(ActivityMainTab.class).setup().get();
        // The tab switch is idled on the main looper so posted work has run before the tests
        // search for tile ids.
        main.findViewById(R.id.rb_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each getNextStartedActivity call removes one Intent from the shadow's queue, so consecutive
     * taps read their own Intents in order. Returns null when nothing else was started, and the
     * caller's getComponent() then fails the test.
     */
    private Intent tap(View tile) {
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @Test
    public void everyToolTileOpensItsTool() {
        // These two tiles open their screens directly, so only the target class is checked.
        assertEquals(ActivityPdfTools.class.getName(), tap(main.findViewById(R.id.linear_pdftools)).getComponent().getClassName());
        assertEquals(Activity_NFolder.class.getName(), tap(main.findViewById(R.id.linear_merge)).getComponent().getClassName());

        // The other tools first pick a document, told which tool it is for.
        Map<Integer, ActionType> tools = new LinkedHashMap<>();
        tools.put(R.id.linear_theme_word, ActionType.ToWord);
        tools.put(R.id.linear_theme_excel, ActionType.ToExcel);
        tools.put(R.id.linear_byimage, ActionType.Convert_To_Image);
        tools.put(R.id.linear_tofanyi, ActionType.Convert_To_Text);
        tools.put(R.id.linear_footer, ActionType.Footer);
        tools.put(R.id.linear_addimage, ActionType.Add_Image);
        tools.put(R.id.linear_addtxt, ActionType.Add_Txt);
        tools.put(R.id.linear_add_date, ActionType.Add_Date);
        tools.put(R.id.linear_addshape, ActionType.Add_Shape);
        tools.put(R.id.linear_antitheft, ActionType.Add_Anti);
        tools.put(R.id.linear_addwatermark, ActionType.Add_Watermark);
        tools.put(R.id.linear_signature, ActionType.Signature);
        tools.put(R.id.linear_numbering, ActionType.Numbering);
        tools.put(R.id.linear_split, ActionType.SPLIT_DOC);
        // LinkedHashMap keeps insertion order, so the tiles are tapped in the order they were
        // listed.
        for (Map.Entry<Integer, ActionType> tool : tools.entrySet()) {
            Intent pick = tap(main.findViewById(tool.getKey()));
            assertEquals(ActionSelectFileActivity.class.getName(), pick.getComponent().getClassName());
            // The extra carries the enum constant's name: the linear_theme_word tile must send
            // "ToWord".
            assertEquals(tool.getValue().name(), pick.getStringExtra("fromwhere"));
        }
    }

    @Test
    public void eachScanTileOpensTheCameraInTheModeItsLabelNames() {
        // CAMERA is granted before any tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Keyed by the visible label rather than by position, so the order of insertion does not
        // matter; each tile's text looks up its expected mode.
        Map<String, Integer> modes = new HashMap<>();
        modes.put("Document scan", 2);
        modes.put("Text scan", 3);
        modes.put("ID card scan", 4);
        modes.put("Passport scan", 5);
        modes.put("QR code", 6);
        modes.put("Book scan", 7);
        modes.put("Math", 8);
        modes.put("Count", 9);
        // A RecyclerView binds view holders only after layout. Without the measure and layout
        // below, findViewHolderForAdapterPosition would return null. The 2000-pixel height has to
        // fit all eight positions.
        RecyclerView tiles = main.findViewById(R.id.id_7f090818);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 2000);
        // Pins the adapter to exactly the eight labelled modes, so the loop covers every tile and
        // a new tile fails the test here.
        assertEquals(modes.size(), tiles.getAdapter().getItemCount());
        for (int i = 0; i < modes.size(); i++) {
            View tile = tiles.findViewHolderForAdapterPosition(i).itemView;
            String label = ((TextView) tile.findViewById(R.id.feature_item_txt)).getText().toString();
            Intent camera = tap(tile.findViewById(R.id.feature_item_container));
            // The label is the assertion message, so a failure names the tile.
            assertEquals(label, AutoCameraActivity.class.getName(), camera.getComponent().getClassName());
            // getIntExtra falls back to 0, which no expected mode uses, so a missing extra fails.
            // For example, the "Math" tile must send 8.
            assertEquals(label, modes.get(label), Integer.valueOf(camera.getIntExtra("mode", 0)));
        }
    }
}
