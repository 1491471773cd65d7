/*
 * Builds the password input view in a bare activity and records every password its callback hands
 * over. It feeds key codes straight to onKeyDown, with no focus or layout involved.
 */
package com.garbedor.zgtxmall.module.mine.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Six digits make a password; delete takes the last digit back; other keys are not digits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class PswInputViewTest {

    @Test
    public void theSixthDigitHandsOverThePasswordAndStartsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PswInputView view = new PswInputView(activity);
        final List<String> results = new ArrayList<>();
        view.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                results.add(result);
            }
        });
        // Trace of the keys: 1, then 9, then delete removes the 9, and A is ignored. The digits 2
        // to 6 then make 123456, the sixth digit fires the callback, and input starts over. Five
        // 0s and a 7 then make 000007.
        int[] keys = {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_A,
                KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6,
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_7};
        for (int key : keys) {
            view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Both passwords are recorded, in the order they were finished.
        assertEquals("[123456, 000007]", results.toString());
    }
}
