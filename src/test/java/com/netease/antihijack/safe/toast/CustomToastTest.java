/*
 * Checks that CustomToast.create builds a toast whose own layout shows the text: after show, the
 * latest toast's view is searched for R.id.tv_toast_content and that view's text is compared.
 */
package com.netease.antihijack.safe.toast;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.netease.antihijack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void showsTheTextInItsLayout() {
        CustomToast.create(RuntimeEnvironment.getApplication(), "text", Toast.LENGTH_SHORT).show();

        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals("text", content.getText().toString());
    }
}
