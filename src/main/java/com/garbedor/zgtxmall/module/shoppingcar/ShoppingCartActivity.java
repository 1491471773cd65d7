/*
 * Hosts a ShoppingCartFragment as a standalone screen that shows a back button. The fragment's
 * static isUnExec flag is false while this activity is resumed and true once it stops. A first
 * back press clears the static isEdit flag before normal back handling runs.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import android.os.Bundle;
import android.view.KeyEvent;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingcart);
        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ShoppingCartFragment.isUnExec = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShoppingCartFragment.isUnExec = true;
    }

    @Override
    public void processUI() {
        // isShowBackButton is set before the transaction commits, so the fragment already sees it
        // when it is attached.
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.isShowBackButton = true;

        // replace swaps out whatever fragment is currently in rl_fragment_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, fragment).commit();

    }

    @Override
    public void processUIByNet() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ShoppingCartFragment.isEdit = false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
