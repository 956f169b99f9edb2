/*
 * Opens Rate_Rule_Activity with rate "C" and checks that only row C gets the seleted_item color,
 * as a ColorDrawable background, while rows A, B and D keep no background.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class Rate_Rule_ActivityTest {

    @Test
    public void highlightsOnlyTheRowOfTheRate() {
        Intent intent = new Intent().putExtra("rate", "C");
        Rate_Rule_Activity activity = Robolectric.buildActivity(Rate_Rule_Activity.class, intent).setup().get();

        // The resource id is resolved to its color value so it can be compared with the drawable's
        // color.
        int selected = activity.getResources().getColor(R.color.seleted_item);
        assertEquals(selected, ((ColorDrawable) activity.findViewById(R.id.C).getBackground()).getColor());
        for (int id : new int[] {R.id.A, R.id.B, R.id.D}) {
            View row = activity.findViewById(id);
            // Unselected rows must have no background at all, not only a different color.
            assertNull(row.getBackground());
        }
    }
}
